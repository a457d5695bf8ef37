/*
 * Immutable value holder for one int icon resource, with value-based equality and a readable
 * string form.
 */
package app.gallery.feature.photos.model;

public final class GalleryGuideInfo {
    public final int iconRes;

    public GalleryGuideInfo(int iconRes) {
        this.iconRes = iconRes;
    }

    public final int iconRes() {
        return this.iconRes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GalleryGuideInfo)) return false;

        GalleryGuideInfo castOther = (GalleryGuideInfo) other;
        return (this.iconRes == castOther.iconRes);
    }

    @Override
    public int hashCode() {
        // The hash is the int itself, so two instances built with the same value, say 7, are equal
        // and both hash to 7.
        return iconRes;
    }

    @Override
    public String toString() {
        return "GalleryGuideInfo(iconRes=" + this.iconRes + ')';
    }
}
