package app.camera.core.common.crop.model;

/** The camera's crop ratio, stored by its name. */
public enum CacheManager {
    CROP_TYPE_1_1,
    CROP_TYPE_4_3,
    CROP_TYPE_16_9;

    /** The ratio stored under this name, or null for an empty or unknown one. */
    public static CacheManager fromValue(String value) {
        for (CacheManager mode : values()) {
            if (mode.toString().equals(value)) {
                return mode;
            }
        }
        return null;
    }
}
