package app.camera.prefs.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.camera.prefs.CameraPreferences;
import lib.context.core.AppContextHolder;

/**
 * The SD card's storage-access tree URI, and whether photos go to the SD card: that switch is the
 * one the settings screen writes, CameraPreferences' SaveInSDCard.
 */
public final class AppPrefs {
    private static final AppPrefs instance = new AppPrefs();
    private SharedPreferences prefs;

    public static AppPrefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = AppContextHolder.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String getSdCardTreeUri() {
        return prefs().getString("sd_card_uri", null);
    }

    public void setSdCardUri(String uri) {
        prefs().edit().putString("sd_card_uri", uri).apply();
    }

    public boolean isSdCardEnabled() {
        return CameraPreferences.getInstance().isSaveInSDCard();
    }

    public void setSdCardEnabled(boolean enabled) {
        CameraPreferences.getInstance().setSaveInSDCard(enabled);
    }
}
