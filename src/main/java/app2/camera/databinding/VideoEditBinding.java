/*
 * Inflates the video editor layout and looks up its texture view, effect spinner and four buttons
 * once, so callers reach them as final fields. getRoot hands back the LinearLayout root.
 */
package app2.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.TextureView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app2.camera.R;

/** The views of the video editor (layout video_edit). */
public final class VideoEditBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextureView textureView;
    public final Spinner effectSpinner;
    public final Button rotationButton;
    public final Button flipButton;
    public final Button cropButton;
    public final Button saveButton;

    private VideoEditBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, so a missing view leaves its field
        // null instead of failing here.
        textureView = rootView.findViewById(R.id.textureView);
        effectSpinner = rootView.findViewById(R.id.effectSpinner);
        rotationButton = rootView.findViewById(R.id.rotationButton);
        flipButton = rootView.findViewById(R.id.flipButton);
        cropButton = rootView.findViewById(R.id.cropButton);
        saveButton = rootView.findViewById(R.id.saveButton);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static VideoEditBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach false, the root stays detached until the caller sets it as
        // content. The cast fails if the layout's root is not a LinearLayout.
        return new VideoEditBinding((LinearLayout) inflater.inflate(R.layout.video_edit, null, false));
    }
}
