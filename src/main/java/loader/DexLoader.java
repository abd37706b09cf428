package loader;

import android.content.Context;
import android.util.Log;

public abstract class DexLoader {
    /**
     * From minSdkVersion 21 on, the runtime loads every dex file of the APK itself, so there is
     * nothing left to load here.
     */
    public static void install(Context context) {
        Log.d("DexLoader", "install: the runtime loads every dex file, nothing to load");
    }
}
