/*
 * Binds the filter fragment layout. inflate creates the view tree from its layout id and hands the
 * root to bind, which finds the image view and the recycler view by id and wraps them with the
 * root. The lookup happens once, so callers reuse the returned fields instead of searching the
 * tree again.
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

public final class FilterFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final PhotoImageView image;

    @NonNull
    public final RecyclerView recyclerView;

    public FilterFragmentBinding(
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
    public static FilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterFragmentBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.nc_camera_fragment_filter, parent, false);
        // parent may be null only when attachToParent is false. Adding the view here, after
        // inflation, keeps the layout's own top view as the root handed to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterFragmentBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so the exception after the block names whichever view
        // is missing first. image is checked before recycler, so if both are absent only image is
        // reported.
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

            return new FilterFragmentBinding((LinearLayout) rootView, image, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
