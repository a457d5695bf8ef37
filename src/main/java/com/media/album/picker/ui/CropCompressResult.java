/*
 * Immutable value holding the result of compressing an image: an int type, an optional Bitmap and
 * a path. equals, hashCode and toString all cover the three fields.
 */
package com.media.album.picker.ui;

import android.graphics.Bitmap;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 图片压缩后的结果
 *
 * type 图片类型
 * bmp  具体的图片数据
 * path 图片地址
 */
public final class CropCompressResult {
    public final int type;
    public final Bitmap bmp;
    public final String path;

    public CropCompressResult(int type, Bitmap bmp, String path) {
        this.type = type;
        this.bmp = bmp;
        this.path = path;
    }

    public final int getType() {
        return type;
    }

    public final Bitmap getBmp() {
        return bmp;
    }

    public final String getPath() {
        return path;
    }

    // Bits of mask select the default value for bmp (2) and path (4)
    public CropCompressResult(int type, Bitmap bmp, String path, int mask, DefaultConstructorMarker marker) {
        // Each bit applies independently. For example, mask 2 alone replaces bmp with null and
        // keeps the path that was passed in.
        this(type, (mask & 2) != 0 ? null : bmp, (mask & 4) != 0 ? "" : path);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CropCompressResult)) {
            return false;
        }
        CropCompressResult other = (CropCompressResult) o;
        if (type != other.type) {
            return false;
        }
        // Objects.equals makes the bitmap comparison null-safe, and otherwise equality follows
        // Bitmap.equals.
        if (!Objects.equals(bmp, other.bmp)) {
            return false;
        }
        if (!Objects.equals(path, other.path)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are combined in the order type, bmp, path as ((type*31)+bmpHash)*31+pathHash. For
        // example, type 1 with a null bitmap gives 961 plus the path's hash.
        int result = type * 31;
        Bitmap bitmap = bmp;
        return (result + (bitmap == null ? 0 : bitmap.hashCode())) * 31 + path.hashCode();
    }

    @Override
    public String toString() {
        return "CropCompressResult(type=" + type + ", bmp=" + bmp + ", path=" + path + ")";
    }
}
