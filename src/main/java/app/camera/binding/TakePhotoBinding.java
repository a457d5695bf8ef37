/*
 * Gives typed access to the take-photo layout, which has a capture image and a CameraPreviewView
 * under a LinearLayout root. inflate creates the layout and calls bind, which finds both children
 * by ID and builds the instance only if both are present.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.sticker.CameraPreviewView;

import app.camera.LayoutIds;
import app.camera.ResourceIds;

public final class TakePhotoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView captureButton;

  @NonNull
  public final CameraPreviewView previewView;

  public TakePhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView captureButton,
      @NonNull CameraPreviewView previewView) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params that would come from a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent must only be true with a non-null parent, because the root is added to it by
    // hand.
    View root = inflater.inflate(LayoutIds.nc_camera_activity_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakePhotoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // A failed lookup breaks here with id set to the ID that was tried. For example, if only
    // preview is missing, id is ResourceIds.preview.
    missingId: {
      id = ResourceIds.image_capture_button;
      ImageView captureButton = rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = ResourceIds.preview;
      CameraPreviewView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, and it throws ClassCastException if the
      // root is not a LinearLayout.
      return new TakePhotoBinding((LinearLayout) rootView, captureButton, previewView);
    }
    // The numeric ID is converted to its resource name so that the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
