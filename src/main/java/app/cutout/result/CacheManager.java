package app.cutout.result;

/** The cutout result's data: the background layer it keeps. */
public class CacheManager {
    public ResultCallback background;

    /** A fresh, empty result. */
    public static CacheManager instance() {
        return new CacheManager();
    }
}
