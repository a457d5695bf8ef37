/*
 * Gives typed access to the views of the photo-edit screen: a complete button, a FrameLayout
 * container, a close image and a progress layout with its bar. inflate creates the layout and
 * passes the root to bind. bind finds the five required children by ID, stops at the first absent
 * one, and otherwise creates the instance with the root cast to FrameLayout.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.camera.LayoutIds;
import app.camera.ResourceIds;

public final class PhotoEditBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button completeButton;

  /**
   * This is the child with ID container, separate from rootView even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ProgressBar progressBar;

  public PhotoEditBinding(@NonNull FrameLayout rootView, @NonNull Button completeButton,
      @NonNull FrameLayout container, @NonNull ImageView closeView,
      @NonNull RelativeLayout progressLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.completeButton = completeButton;
    this.container = container;
    this.closeView = closeView;
    this.progressLayout = progressLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens separately below, and calling
    // it with a null parent and attachToParent true fails at addView.
    View root = inflater.inflate(LayoutIds.nc_camera_activity_photo_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoEditBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // id is updated before each lookup, so a break carries the ID that failed to the code after
    // the block.
    missingId: {
      id = ResourceIds.btn_complete;
      Button completeButton = rootView.findViewById(id);
      if (completeButton == null) {
        break missingId;
      }

      id = ResourceIds.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.iv_close;
      ImageView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = ResourceIds.layout_progress;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ResourceIds.progress;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast comes last. If the root is not a FrameLayout, a ClassCastException is thrown
      // only after all five lookups have succeeded.
      return new PhotoEditBinding((FrameLayout) rootView, completeButton, container, closeView,
          progressLayout, progressBar);
    }
    // This line runs only after a break. The ID is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
