/*
 * Static boolean and int accessors that read and write one preferences store, named "_default",
 * through the app's global context. Each getter passes the caller's default straight through to
 * CommonSharedPrefs. A value written with a setter is read back by the matching getter under the
 * same key, because both use the same store name.
 */
package app.config.pref;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.bramerel.edit.free.CameraApp;

public class DefaultPrefs {
    public static void setBoolean(String key, boolean value) {
        CommonSharedPrefs.putBoolean("_default", CameraApp.getGlobalContext(), key, value);
    }
    public static boolean getBoolean(String key, boolean defaultValue) {
        return CommonSharedPrefs.getBoolean("_default", CameraApp.getGlobalContext(), key, defaultValue);
    }
    public static void setInt(String key, int value) {
        CommonSharedPrefs.putInt("_default", CameraApp.getGlobalContext(), key, value);
    }
    public static int getInt(String key, int defaultValue) {
        return CommonSharedPrefs.getInt("_default", CameraApp.getGlobalContext(), key, defaultValue);
    }
}
