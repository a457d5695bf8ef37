/*
 * An immutable album entry that can travel in an Intent or Bundle as a Parcelable: writeToParcel
 * writes its four fields and CREATOR reads them back into a new instance.
 */
package com.media.album.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One album (bucket) of the gallery: its id, name, cover image and number of images. */
public class AlbumBucket implements Parcelable {
    private final long id;
    private final String bucketName;
    private final String coverPath;
    private final int count;

    public AlbumBucket(long id, String bucketName, String coverPath, int count) {
        this.id = id;
        this.bucketName = bucketName;
        this.coverPath = coverPath;
        this.count = count;
    }

    public long getId() {
        return id;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (long, string, string, int) must match the read order in
        // createFromParcel, or the fields come back mixed.
        dest.writeLong(id);
        dest.writeString(bucketName);
        dest.writeString(coverPath);
        dest.writeInt(count);
    }

    public static final Creator<AlbumBucket> CREATOR = new Creator<AlbumBucket>() {
        @Override
        public AlbumBucket createFromParcel(Parcel in) {
            return new AlbumBucket(in.readLong(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public AlbumBucket[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new AlbumBucket[size];
        }
    };
}
