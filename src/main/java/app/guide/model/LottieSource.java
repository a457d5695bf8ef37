/*
 * Immutable value describing one guide page: an asset folder name, a raw animation id, a still
 * drawable id and title and description string ids. equals, hashCode and toString cover all five
 * fields, so two entries with the same folder and ids compare equal and hash alike.
 */
package app.guide.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import kotlin.jvm.internal.Intrinsics;

public final class LottieSource {
    @NonNull
    public final String imageAssetsFolder;
    /**
     * Only title, desc and fixedRes have getters; the folder and this id are read as public
     * fields.
     */
    @RawRes
    public final int rawRes;
    @DrawableRes
    public final int fixedRes;
    @StringRes
    public final int title;
    @StringRes
    public final int desc;

    public LottieSource(@NonNull String imageAssetsFolder, @RawRes int rawRes, @DrawableRes int fixedRes, @StringRes int title, @StringRes int desc) {
        // Fails fast on a null folder; the int ids are not checked and may be any value, including
        // 0.
        Intrinsics.checkNotNullParameter(imageAssetsFolder, "imageAssetsFolder");
        this.imageAssetsFolder = imageAssetsFolder;
        this.rawRes = rawRes;
        this.fixedRes = fixedRes;
        this.title = title;
        this.desc = desc;
    }

    public final int getTitle() {
        return this.title;
    }

    public final int getDesc() {
        return this.desc;
    }

    public final int getFixedRes() {
        return this.fixedRes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LottieSource)) {
            return false;
        } else {
            LottieSource that = (LottieSource) other;
            if (!Intrinsics.areEqual(this.imageAssetsFolder, that.imageAssetsFolder)) {
                return false;
            } else if (this.rawRes != that.rawRes) {
                return false;
            } else if (this.fixedRes != that.fixedRes) {
                return false;
            } else if (this.title != that.title) {
                return false;
            } else {
                return this.desc == that.desc;
            }
        }
    }

    @Override
    public int hashCode() {
        // Gives h*31^4 + rawRes*31^3 + fixedRes*31^2 + title*31 + desc, wrapping on int overflow;
        // with a folder hash of 1 and all ids 0 the result is 923521.
        int result = this.imageAssetsFolder.hashCode();
        result = result * 31 + this.rawRes;
        result = result * 31 + this.fixedRes;
        result = result * 31 + this.title;
        return result * 31 + this.desc;
    }

    @NonNull
    @Override
    public String toString() {
        // Resource ids are printed as raw integers, not resolved names.
        return "LottieSource(imageAssetsFolder=" + this.imageAssetsFolder + ", rawRes=" + this.rawRes + ", fixedRes=" + this.fixedRes + ", title=" + this.title + ", desc=" + this.desc + ")";
    }
}
