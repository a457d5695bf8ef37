/*
 * Binds the nc_camera_fragment_sticker layout: a PhotoImageView and a RecyclerView under a
 * LinearLayout root. It uses the same child ids, image and recycler, as the filter binding, but
 * inflates a different layout. inflate builds the tree and passes the root to bind, which looks up
 * both children by id and returns a holder, or throws naming the first missing one.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.sticker.PhotoImageView;

import app.camera.LayoutIds;
import app.camera.ResourceIds;

public final class StickerFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final PhotoImageView image;

    @NonNull
    public final RecyclerView recyclerView;

    public StickerFragmentBinding(
        @NonNull LinearLayout rootView,
        @NonNull PhotoImageView image,
        @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.image = image;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching. The caller decides where the returned root
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StickerFragmentBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.nc_camera_fragment_sticker, parent, false);
        // A null parent is allowed only with attachToParent false. The view is added after
        // inflation so that bind gets the layout's root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so the message after the block names the first
        // child absent from the tree, checking image before recycler.
        missingId: {
            id = ResourceIds.image;
            PhotoImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = ResourceIds.recycler;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Succeeds only when rootView is a LinearLayout. Otherwise the cast throws after both
            // lookups have passed.
            return new StickerFragmentBinding((LinearLayout) rootView, image, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
