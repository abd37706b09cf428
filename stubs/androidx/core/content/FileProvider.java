/*
 * Stand-in for androidx.core's FileProvider (an AAR that the registries here don't serve): it builds
 * the content Uri of the given authority for a file.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.fromFile(file).getEncodedPath()).build();
    }
}
