/*
 * Shows a single Photo full screen. Companion.start stores the Photo in the intent under the key
 * "Photo", and onBindingCreated reads it back and has Glide load its URI into ivPhoto.
 */
package app.sticker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.bumptech.glide.Glide;

import java.util.Objects;

import camera.base.AbstractRequest;
import camera.photo.databinding.CacheEntry;
import app.photo.model.Photo;

/**
 * 照片预览页面
 */
public final class PhotoPreviewActivity extends AbstractRequest<CacheEntry> {
    // 伴生对象
    public static final Companion Companion = new Companion();

    public PhotoPreviewActivity() {
    }

    // 重写方法
    @Override
    public CacheEntry inflateBinding(LayoutInflater inflater) {
        return CacheEntry.inflate(inflater);
    }

    @Override
    public void onBindingCreated(CacheEntry binding, Bundle savedInstanceState) {
        Photo photo = getIntent().getParcelableExtra("Photo");
        // Fails fast with a NullPointerException when the activity is started without the "Photo"
        // extra, for example by an intent not built through start.
        Objects.requireNonNull(photo);
        Glide.with(this).load(photo.getUri()).into(binding.ivPhoto);
    }

    // 启动页面
    public static final class Companion {
        public Companion() {
        }

        public final void start(Context context, Photo photo) {
            Intent intent = new Intent(context, PhotoPreviewActivity.class);
            // This key must match the one read in onBindingCreated.
            intent.putExtra("Photo", photo);
            context.startActivity(intent);
        }
    }
}
