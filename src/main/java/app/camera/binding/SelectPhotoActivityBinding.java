/*
 * Binds the nc_camera_activity_select_photo layout: a back button and a recycler view under a
 * LinearLayout root. inflate creates the tree from the layout id and passes its root to bind. bind
 * looks up both children by id and returns them in a holder, or throws naming the first one it
 * could not find.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.camera.LayoutIds;
import app.camera.ResourceIds;

public final class SelectPhotoActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final RecyclerView recyclerView;

    public SelectPhotoActivityBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView backButton,
        @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectPhotoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false). The root comes back detached and without layout
        // params from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectPhotoActivityBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // parent, when given, only supplies layout params here. Attaching happens below, so bind
        // always receives the layout's own root rather than the parent.
        View root = inflater.inflate(LayoutIds.nc_camera_activity_select_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectPhotoActivityBinding bind(@NonNull View rootView) {
        int id;
        // The back button is found first. If rlv is missing, id already holds rlv when the break
        // runs, so the message names rlv and not iv_back.
        missingId: {
            id = ResourceIds.iv_back;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = ResourceIds.rlv;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast needs the root of the tree to be a LinearLayout. Another root type raises
            // ClassCastException here, after both children were found.
            return new SelectPhotoActivityBinding((LinearLayout) rootView, backButton, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
