/*
 * Replaces GameActivity's two native calls with recorders, so no native library has to load. Each
 * call adds its arguments to a static list; the lists live across tests until AppTestBase clears
 * them.
 */
package testsupport;

import com.lanvaza.GameActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Records what GameActivity sends to the game's native side, which has no library here.
 */
@Implements(GameActivity.class)
public class ShadowGameActivity extends ShadowActivity {
    public static final List<String[]> events = new ArrayList<>();
    public static final List<Object[]> frames = new ArrayList<>();

    /**
     * Adds each call in order. AppTestBase.events then filters these entries by name.
     */
    @Implementation
    protected static void nativeOnGPEvent(String name, String data) {
        events.add(new String[] {name, data});
    }

    @Implementation
    protected static void nativeOnVideoFrameEvent(String name, String arg1, int arg2, int arg3, int arg4, ByteBuffer arg5) {
        // The ByteBuffer is stored as the same reference, so later writes to it show here.
        frames.add(new Object[] {name, arg1, arg2, arg3, arg4, arg5});
    }
}
