/*
 * Persists camera and app settings in one private SharedPreferences file through a single shared
 * instance, whose typed getters and setters each read or write one key under a common lock.
 * Callers get the object from getInstance, which opens the file on first use; every accessor
 * dereferences prefs, so that call must come first. Several setters read the previous value, store
 * the new one, then report the old-to-new change to EventTracker2, turning codes and enum values
 * into readable names with the helper methods at the end. A few getters take their default from
 * RemoteFlags instead of a constant.
 */
package app.camera.prefs;

import android.content.SharedPreferences;

import app.camera.core.common.crop.model.CacheManager;

import lib.context.core.AppContextHolder;

import app.config.remote.RemoteFlags;

import app.camera.core.common.analytics.EventTracker2;

public class CameraPreferences {

    /**
     * Null until getInstance runs; after that it is shared by every accessor on the singleton.
     */
    public SharedPreferences prefs;
    /**
     * Every accessor takes this monitor around its prefs access, so reads and edit-and-apply pairs
     * made through this class run one at a time.
     */
    public final Object lock = new Object();

    /**
     * Created at class load without prefs; getInstance fills that field in later.
     */
    public static final CameraPreferences instance = new CameraPreferences();

    public static CameraPreferences getInstance() {
        // The null check is repeated inside the monitor so that two threads passing the outer
        // check together open the file only once. Mode 0 is Context.MODE_PRIVATE.
        if(instance.prefs == null) {
            synchronized (instance) {
                if(instance.prefs == null) {
                    instance.prefs = AppContextHolder.getContext().getSharedPreferences("cameraPref", 0);
                }
            }
        }

        return instance;
    }

    public void setFlashMode(int flashMode) {
        // Logged only when the mode changes, like the watermark and quality setters.
        int old = getFlashMode();
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putInt("FlashMode", flashMode);
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // getter called right after sees the new value.
            editor.apply();
        }

        // For example, moving from the default 0 to 2 logs "auto" to "on"; codes outside 0 to 3
        // are logged as null.
        if (old != flashMode) {
            EventTracker2.logChange("flash_mode",
                    getFlashModeName(old),
                    getFlashModeName(flashMode));
        }
    }
  
    /**
     * With nothing stored the mode is 0, which getFlashModeName reports as "auto".
     */
    public int getFlashMode() {
        synchronized (lock) {
            return this.prefs.getInt("FlashMode", 0);
        }
    }

    public int getLastFlashMode() {
        synchronized (lock) {
            return this.prefs.getInt("LastFlashMode", 1);
        }
    }
  
    public boolean isSaveInSDCard() {
        synchronized (lock) {
            return this.prefs.getBoolean("SaveInSDCard", false);
        }
    }

    public void setSaveInSDCard(boolean saveInSDCard) {
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("SaveInSDCard", saveInSDCard);
            editor.apply();
        }
    }
  
    public void setWaterMarkEnable(boolean enable) {
        boolean old = isWaterMarkEnable();
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("WaterMarkEnable", enable);
            editor.apply();
        }

        if (old != enable) {
            EventTracker2.logWatermarkChange(
                    "auto_add_watermark", old, enable);
        }
    }

    public boolean isWaterMarkEnable() {
        synchronized (lock) {
            // Watermarking defaults to on, so the first setWaterMarkEnable(false) logs a
            // true-to-false change.
            return this.prefs.getBoolean("WaterMarkEnable", true);
        }
    }
  
    public void setFrontCamera(boolean frontcamera) {
        boolean old;
        synchronized (lock) {
            // The old value is read under the same lock as the write; the monitor is reentrant, so
            // the synchronized block inside isFrontCamera doesn't block here.
            old = isFrontCamera();
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("FrontCamera", frontcamera);
            editor.apply();
        }

        // logged only when the stored facing changes
        if (old != frontcamera) {
            // Facing is logged as 1 for front and 0 for back.
            EventTracker2.logFacingChange(
                    "camera_facing",
                    old ? 1 : 0,
                    frontcamera ? 1 : 0);
        }
    }

    public boolean isFrontCamera() {
        synchronized (lock) {
            return this.prefs.getBoolean("FrontCamera", true);
        }
    }

    public int getCurrentMode() {
        synchronized (lock) {
            return this.prefs.getInt("CurrentMode", 0);
        }
    }

    public void setCropSetting(CacheManager cropsetting) {
        CacheManager old = getCropSetting();
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            // A null setting is stored as an empty string, which is also the getter's default when
            // the key is absent.
            editor.putString("CropSetting", (cropsetting == null) ? "" : cropsetting.toString());
            editor.apply();
        }

        // The values are enum constants, so they are compared by identity; a change to or from
        // null is never logged.
        if (old != null && cropsetting != null && old != cropsetting) {
            EventTracker2.logChange(
                    "camera_mode",
                    getCropModeKey(old),
                    getCropModeKey(cropsetting));
        }
    }

    public CacheManager getCropSetting() {
        synchronized (lock) {
            String value = this.prefs.getString("CropSetting", "");
            // The stored string is turned back into a CacheManager by fromValue, which decides how
            // an empty or unknown string maps.
            return CacheManager.fromValue(value);
        }
    }
  
    public void setCameraPictureQuality(int cameraQuality) {
        int old = getCameraPictureQuality();
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putInt("CameraPictureQuality", cameraQuality);
            editor.apply();
        }

        // -1 means no quality was stored before
        if (old != -1 && old != cameraQuality) {
            // Codes become names through getQualityName; moving from 0 to 1 logs "high" to
            // "standard".
            EventTracker2.logChange(
                    "photo_quality",
                    getQualityName(old),
                    getQualityName(cameraQuality));
        }
    }

    public int getCameraPictureQuality() {
        synchronized (lock) {
            return this.prefs.getInt("CameraPictureQuality", -1);
        }
    }

    public void setCameraCaptureDelaySound(int cameraCaptureDelaySound) {
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putInt("CameraCaptureDelaySound", cameraCaptureDelaySound);
            editor.apply();
        }
    }

    public int getCameraCaptureDelaySound() {
        synchronized (lock) {
            return this.prefs.getInt("CameraCaptureDelaySound", 0);
        }
    }
  
    public void setCameraSdcardGuide(boolean view) {
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("CameraSdcardGuide", view);
            editor.apply();
        }

    }

    public boolean isCameraSdcardGuide() {
        synchronized (lock) {
            return this.prefs.getBoolean("CameraSdcardGuide", true);
        }
    }
  
    public void setBaseUri(String baseUri) {
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("BaseUri", baseUri);
            editor.apply();
        }
    }

    public String getBaseUri() {
        synchronized (lock) {
            return this.prefs.getString("BaseUri", "");
        }
    }

    public void setFirstClickSetting(boolean firstClickSetting) {
        // Written through putFlag, but isFirstClick reads the same key with a default of true,
        // whereas getFlag would default to false.
        putFlag("first_click_setting", firstClickSetting);
    }

    public boolean isFirstClick() {
        synchronized (lock) {
            return this.prefs.getBoolean("first_click_setting", true);
        }
    }
  
    public void setBeautyBackCamera(boolean beautyBackCamera) {
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("BeautyBackCamera", beautyBackCamera);
            editor.apply();
        }
    }
  
    public void setBeautyFrontCamera(boolean beautyFrontCamera) {
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("BeautyFrontCamera", beautyFrontCamera);
            editor.apply();
        }
    }
  
    public void setTutFilter(boolean tutFilter) {
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("TutFilter", tutFilter);
            editor.apply();
        }
    }

    public boolean isTutFilter() {
        synchronized (lock) {
            return this.prefs.getBoolean("TutFilter", true);
        }
    }
  
    public void setAutoMirror(boolean autoMirror) {
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("AutoMirror", autoMirror);
            editor.apply();
        }
    }

    public boolean isAutoMirror() {
        synchronized (lock) {
            return this.prefs.getBoolean("AutoMirror", true);
        }
    }
  
    public void setLocationEnabled(boolean enabled) {
        putFlag("LocationEnabled", enabled);
    }

    public boolean isLocationEnabled() {
        // getFlag defaults to false, so this stays off until setLocationEnabled(true) has been
        // stored.
        return getFlag("LocationEnabled");
    }

    /**
     * The key is used as given, so it shares one namespace with the named keys in this class;
     * writing one of those names here overwrites that setting.
     */
    public void putFlag(String flagName, boolean flag) {
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean(flagName, flag);
            editor.apply();
        }
    }

    public boolean getFlag(String flagName) {
        synchronized (lock) {
            return this.prefs.getBoolean(flagName, false);
        }
    }

    public void setResidentNotificationEnabled(boolean z) {
        synchronized (this.lock) {
            this.prefs.edit().putBoolean("residentNotificationEnabled", z).apply();
        }
    }

    public boolean isResidentNotificationEnabled() {
        // When isGatedFeatureTwo is on, the stored choice is ignored and false is returned.
        if (RemoteFlags.isGatedFeatureTwo()) {
            return false;
        }
        boolean mResidentNotificationDefault = RemoteFlags.isGatedFeatureFive();
        // If the remote default is off the feature stays off whatever was stored; only when it is
        // on does the stored value count, and then it defaults to true.
        if (!mResidentNotificationDefault) {
            return false;
        }
        synchronized (this.lock) {
            return this.prefs.getBoolean("residentNotificationEnabled",
                    mResidentNotificationDefault);
        }
    }

    public void setWallpaperEnabled(boolean z) {
        synchronized (this.lock) {
            this.prefs.edit().putBoolean("WallpaperEnabled", z).apply();
        }
    }

    public boolean isWallpaperEnabled() {
        synchronized (this.lock) {
            return this.prefs.getBoolean("WallpaperEnabled", true);
        }
    }

    public void setScreenshotsEnabled(boolean z) {
        synchronized (this.lock) {
            this.prefs.edit().putBoolean("ScreenshotsEnabled", z).apply();
        }
    }

    public boolean isScreenshotsEnabled() {
        // The remote flag supplies only the default; once a value has been stored through
        // setScreenshotsEnabled, it wins.
        boolean mScreenshotsDefault = RemoteFlags.isFeatureTwelveOn();
        synchronized (this.lock) {
            return this.prefs.getBoolean("ScreenshotsEnabled", mScreenshotsDefault);
        }
    }

    public void setRecentToolTipShown() {
        synchronized (lock) {
            SharedPreferences.Editor editor = this.prefs.edit();
            // Always stores true; callers can't pass false here.
            editor.putBoolean("RecentToolTip", true);
            editor.apply();
        }
    }

    /**
     * Maps a crop mode to its analytics key; the 4:3 mode is logged as 3_4 and 16:9 as 9_16, while
     * null or any other constant gives null.
     */
    public final String getCropModeKey(CacheManager mode) {
        if (mode == null) {
            return null;
        }

        switch (mode) {
            case CROP_TYPE_1_1:
                return "camera_mode_1_1";
            case CROP_TYPE_4_3:
                return "camera_mode_3_4";
            case CROP_TYPE_16_9:
                return "camera_mode_9_16";
            default:
                return null;
        }
    }

    /**
     * Flash codes 0 to 3 map to auto, off, on and torch; any other value gives null.
     */
    public final String getFlashModeName(int mode) {
        switch (mode) {
            case 0: return "auto";
            case 1: return "off";
            case 2: return "on";
            case 3: return "torch";
            default: return null;
        }
    }

    /**
     * Quality codes 0 to 2 map to high, standard and low; the unset marker -1 and any other value
     * give null.
     */
    public final String getQualityName(int q) {
        switch (q) {
            case 0: return "high";
            case 1: return "standard";
            case 2: return "low";
            default: return null;
        }
    }
}
