/*
 * Binds the views of the adjust-screen layout to typed final fields, so callers can reach the
 * three radio tabs, three seek bars, the image view and the containers without repeated lookups.
 * inflate builds the view tree from the layout resource and hands its root to bind. bind finds
 * each child by id and either returns a binding holding all of them or throws, naming the first id
 * it could not find.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.camera.ResourceIds;
import app.camera.LayoutIds;

public final class AdjustFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioButton brightnessButton;

  @NonNull
  public final RadioButton contrastButton;

  @NonNull
  public final RadioButton saturationButton;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final ImageView cropImageView;

  /**
   * Same object as rootView: bind casts the root itself into this field rather than finding a
   * child by id.
   */
  @NonNull
  public final LinearLayout layoutCopy;

  @NonNull
  public final RadioGroup layoutTab;

  @NonNull
  public final SeekBar brightnessSeekbar;

  @NonNull
  public final SeekBar contrastSeekbar;

  @NonNull
  public final SeekBar saturationSeekbar;

  public AdjustFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton brightnessButton, @NonNull RadioButton contrastButton,
      @NonNull RadioButton saturationButton, @NonNull RelativeLayout contentContainer,
      @NonNull ImageView cropImageView, @NonNull LinearLayout layoutCopy,
      @NonNull RadioGroup layoutTab, @NonNull SeekBar brightnessSeekbar,
      @NonNull SeekBar contrastSeekbar, @NonNull SeekBar saturationSeekbar) {
    this.rootView = rootView;
    this.brightnessButton = brightnessButton;
    this.contrastButton = contrastButton;
    this.saturationButton = saturationButton;
    this.contentContainer = contentContainer;
    this.cropImageView = cropImageView;
    this.layoutCopy = layoutCopy;
    this.layoutTab = layoutTab;
    this.brightnessSeekbar = brightnessSeekbar;
    this.contrastSeekbar = contrastSeekbar;
    this.saturationSeekbar = saturationSeekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdjustFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, and because
    // attachToParent is false nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdjustFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters;
    // attaching is done by addView below, and only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.nc_camera_fragment_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdjustFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a failed lookup, the code following the block
    // reports the exact id that was absent; for example, if seekbar_contrast is missing, the
    // message names that resource.
    int id;
    // Each null lookup breaks out of this labeled block, so reaching its end means a view was
    // absent; the success path returns from inside the block instead.
    missingId: {
      id = ResourceIds.button_brightness;
      RadioButton brightnessButton = rootView.findViewById(id);
      if (brightnessButton == null) {
        break missingId;
      }

      id = ResourceIds.button_contrast;
      RadioButton contrastButton = rootView.findViewById(id);
      if (contrastButton == null) {
        break missingId;
      }

      id = ResourceIds.button_saturation;
      RadioButton saturationButton = rootView.findViewById(id);
      if (saturationButton == null) {
        break missingId;
      }

      id = ResourceIds.content_container;
      RelativeLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ResourceIds.cropImageView;
      ImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      // Not looked up by id: the root itself is cast to LinearLayout, so a root of any other type
      // throws ClassCastException here before the remaining lookups run.
      LinearLayout layoutCopy = (LinearLayout) rootView;

      id = ResourceIds.layout_tab;
      RadioGroup layoutTab = rootView.findViewById(id);
      if (layoutTab == null) {
        break missingId;
      }

      id = ResourceIds.seekbar_brightness;
      SeekBar brightnessSeekbar = rootView.findViewById(id);
      if (brightnessSeekbar == null) {
        break missingId;
      }

      id = ResourceIds.seekbar_contrast;
      SeekBar contrastSeekbar = rootView.findViewById(id);
      if (contrastSeekbar == null) {
        break missingId;
      }

      id = ResourceIds.seekbar_saturation;
      SeekBar saturationSeekbar = rootView.findViewById(id);
      if (saturationSeekbar == null) {
        break missingId;
      }

      // The root appears twice among the arguments, as rootView and again as layoutCopy.
      return new AdjustFragmentBinding((LinearLayout) rootView, brightnessButton, contrastButton,
              saturationButton, contentContainer, cropImageView, layoutCopy, layoutTab,
              brightnessSeekbar, contrastSeekbar, saturationSeekbar);
    }
    // Reached only after a break; the numeric id is turned into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
