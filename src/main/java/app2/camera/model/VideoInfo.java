/*
 * Holds one video's metadata and carries it through a Parcel, for example inside an Intent.
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package app2.camera.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A video of the phone's media store: its id, length, name, size in pixels and bytes, where it is. */
public class VideoInfo implements Parcelable {
    private final long id;
    private final long duration;
    private final String name;
    private final int width;
    private final int height;
    private final Uri uri;
    private final long size;
    private final long dateAdded;

    public VideoInfo(long id, long duration, String name, int width, int height, Uri uri, long size, long dateAdded) {
        this.id = id;
        this.duration = duration;
        this.name = name;
        this.width = width;
        this.height = height;
        this.uri = uri;
        this.size = size;
        this.dateAdded = dateAdded;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here is the exact order createFromParcel reads back. Adding or moving a
        // field on one side only shifts every later value.
        out.writeLong(id);
        out.writeLong(duration);
        out.writeString(name);
        out.writeInt(width);
        out.writeInt(height);
        // writeParcelable records the Uri's class so readParcelable can rebuild it, and a null uri
        // comes back as null.
        out.writeParcelable(uri, flags);
        out.writeLong(size);
        out.writeLong(dateAdded);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads consume the parcel in
            // constructor parameter order, which matches the write order.
            return new VideoInfo(in.readLong(), in.readLong(), in.readString(), in.readInt(), in.readInt(),
                    in.readParcelable(Uri.class.getClassLoader()), in.readLong(), in.readLong());
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
