/*
 * Inflates the photo preview layout and exposes its FrameLayout root and the photo ImageView.
 */
package camera.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.solnotra.cameraaccts.R;

/** View binding of the photo preview page: the photo, full screen. */
public final class CacheEntry implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView ivPhoto;

    private CacheEntry(FrameLayout rootView, ImageView ivPhoto) {
        this.rootView = rootView;
        this.ivPhoto = ivPhoto;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CacheEntry inflate(LayoutInflater inflater) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.nc_camera_activity_photo_preview, null, false);
        // The ImageView is found once by id and is null if the layout has no iv_preview_photo. The
        // root is inflated without a parent, so the caller attaches it.
        return new CacheEntry(root, root.findViewById(R.id.iv_preview_photo));
    }
}
