/*
 * Exposes the single image view of a sticker list item inside its RelativeLayout root. inflate
 * creates the item from its layout and defers to bind, which finds the image by id and throws with
 * that id's name when the image is absent.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.camera.ResourceIds;
import app.camera.LayoutIds;

public final class StickerListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Resolved through ResourceIds.image, the same id the effect item binding uses for its image.
   */
  @NonNull
  public final ImageView stickerImage;

  public StickerListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView stickerImage) {
    this.rootView = rootView;
    this.stickerImage = stickerImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent only provides layout parameters unless attachToParent asks for
    // addView.
    View root = inflater.inflate(LayoutIds.nc_camera_item_sticker_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.image;
      ImageView stickerImage = rootView.findViewById(id);
      if (stickerImage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new StickerListItemBinding((RelativeLayout) rootView, stickerImage);
    }
    // Only reachable when the image lookup returned null, so id here is always the image id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
