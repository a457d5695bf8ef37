package app.camera.model;

/** One page of the home banner: a local picture. */
public final class BannerItem {
    private final int imageRes;

    public BannerItem(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
