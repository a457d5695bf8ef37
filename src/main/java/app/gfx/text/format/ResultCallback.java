/*
 * Decides once, when the class is first loaded, whether the device reports OpenGL ES 3.0 support,
 * and keeps the answer in a static flag.
 */
package app.gfx.text.format;

import android.app.ActivityManager;
import android.content.Context;

import lib.context.core.AppContextHolder;

/** Whether the device offers OpenGL ES 3.0, for the blur's half-float textures. */
public final class ResultCallback {
    public static boolean supportsGles30 = detect();

    private ResultCallback() {
    }

    private static boolean detect() {
        Context context = AppContextHolder.getContext();
        // With no application context available yet, the check falls back to false.
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion packs the major version in the upper 16 bits, so 0x30002 (3.2) passes and
        // 0x20000 (2.0) does not.
        return manager != null && manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
    }
}
