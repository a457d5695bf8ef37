/*
 * Wraps one gallery image path so single items and lists of them can be written to a Parcel and
 * read back.
 */
package app.gallery.feature.photos.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One image of the gallery: its file path. */
public final class AdSlot implements Parcelable {
    public final String path;

    public AdSlot(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The path is the only field written, so createFromParcel reads back just this one string;
        // the two must stay in step.
        dest.writeString(path);
    }

    public static final Creator<AdSlot> CREATOR = new Creator<AdSlot>() {
        @Override
        public AdSlot createFromParcel(Parcel in) {
            return new AdSlot(in.readString());
        }

        @Override
        public AdSlot[] newArray(int size) {
            return new AdSlot[size];
        }
    };
}
