/*
 * Full-screen black dialog showing the image file named by the "image_path" argument, fitted
 * inside the screen; tapping anywhere dismisses it.
 */
package app.camera.core.feature.complete.dialog;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** The result shown large (argument "image_path"); a tap closes it. */
public class BaseFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(requireContext());
        image.setId(com.filter.camera.lite.R.id.iv_zoom_image);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackground(new ColorDrawable(Color.BLACK));
        // No arguments, no key, or an empty path all leave the view black, with no decode
        // attempted.
        String path = getArguments() == null ? null : getArguments().getString("image_path");
        // The file is decoded at full size; if it can't be read, the decoder returns null and the
        // view stays empty.
        if (path != null && !path.isEmpty()) image.setImageBitmap(BitmapFactory.decodeFile(path));
        image.setOnClickListener(v -> dismiss());
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }
}
