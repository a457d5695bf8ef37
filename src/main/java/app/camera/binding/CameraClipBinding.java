/*
 * Gives typed access to the views of the clip layout: five ratio buttons, crop and rotation tab
 * buttons, four rotate buttons, their radio groups, a CropView and a content container. Inflation
 * goes through bind, which checks every required child by ID in a fixed order and builds the
 * instance only if none is missing. The first ID missing in that order is the one reported. The
 * root must be a LinearLayout and is held as both rootView and tabsLayout.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.sticker.CropView;

import app.camera.LayoutIds;
import app.camera.ResourceIds;

public final class CameraClipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The ratio fields are named after their IDs, button1_1 through button9_16. The field order
   * follows the constructor parameters, not any order on screen.
   */
  @NonNull
  public final RadioButton ratio1x1Button;

  @NonNull
  public final RadioButton ratio16x9Button;

  @NonNull
  public final RadioButton ratio3x4Button;

  @NonNull
  public final RadioButton ratio4x3Button;

  @NonNull
  public final RadioButton ratio9x16Button;

  @NonNull
  public final RadioButton cropButton;

  @NonNull
  public final RadioButton rotationButton;

  @NonNull
  public final CropView clippingView;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final RadioGroup cropGroup;

  /**
   * This is the same object as rootView, because bind takes it by casting the root rather than by
   * looking up an ID.
   */
  @NonNull
  public final LinearLayout tabsLayout;

  @NonNull
  public final RadioGroup rotationGroup;

  @NonNull
  public final RadioGroup tabGroup;

  @NonNull
  public final RadioButton leftRotateButton;

  @NonNull
  public final RadioButton rightRotateButton;

  @NonNull
  public final RadioButton upDownButton;

  @NonNull
  public final RadioButton verticalButton;

  /**
   * Parameters are assigned in the order received, so a caller that builds this directly must pass
   * the views in exactly this order; there is no check that they match.
   */
  public CameraClipBinding(@NonNull LinearLayout rootView, @NonNull RadioButton ratio1x1Button,
      @NonNull RadioButton ratio16x9Button, @NonNull RadioButton ratio3x4Button,
      @NonNull RadioButton ratio4x3Button, @NonNull RadioButton ratio9x16Button,
      @NonNull RadioButton cropButton, @NonNull RadioButton rotationButton,
      @NonNull CropView clippingView, @NonNull RelativeLayout contentContainer,
      @NonNull RadioGroup cropGroup, @NonNull LinearLayout tabsLayout,
      @NonNull RadioGroup rotationGroup, @NonNull RadioGroup tabGroup,
      @NonNull RadioButton leftRotateButton, @NonNull RadioButton rightRotateButton,
      @NonNull RadioButton upDownButton, @NonNull RadioButton verticalButton) {
    this.rootView = rootView;
    this.ratio1x1Button = ratio1x1Button;
    this.ratio16x9Button = ratio16x9Button;
    this.ratio3x4Button = ratio3x4Button;
    this.ratio4x3Button = ratio4x3Button;
    this.ratio9x16Button = ratio9x16Button;
    this.cropButton = cropButton;
    this.rotationButton = rotationButton;
    this.clippingView = clippingView;
    this.contentContainer = contentContainer;
    this.cropGroup = cropGroup;
    this.tabsLayout = tabsLayout;
    this.rotationGroup = rotationGroup;
    this.tabGroup = tabGroup;
    this.leftRotateButton = leftRotateButton;
    this.rightRotateButton = rightRotateButton;
    this.upDownButton = upDownButton;
    this.verticalButton = verticalButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraClipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the root is returned rather than the parent. That lets
    // bind receive the layout's own root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.nc_camera_fragment_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraClipBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each break leaves id holding the ID that failed. For example, if button16_9 and
    // ratation_left are both absent, the lookup stops at button16_9, and only that name reaches
    // the exception.
    missingId: {
      id = ResourceIds.button1_1;
      RadioButton ratio1x1Button = rootView.findViewById(id);
      if (ratio1x1Button == null) {
        break missingId;
      }

      id = ResourceIds.button16_9;
      RadioButton ratio16x9Button = rootView.findViewById(id);
      if (ratio16x9Button == null) {
        break missingId;
      }

      id = ResourceIds.button3_4;
      RadioButton ratio3x4Button = rootView.findViewById(id);
      if (ratio3x4Button == null) {
        break missingId;
      }

      id = ResourceIds.button4_3;
      RadioButton ratio4x3Button = rootView.findViewById(id);
      if (ratio4x3Button == null) {
        break missingId;
      }

      id = ResourceIds.button9_16;
      RadioButton ratio9x16Button = rootView.findViewById(id);
      if (ratio9x16Button == null) {
        break missingId;
      }

      id = ResourceIds.button_crop;
      RadioButton cropButton = rootView.findViewById(id);
      if (cropButton == null) {
        break missingId;
      }

      id = ResourceIds.button_rotation;
      RadioButton rotationButton = rootView.findViewById(id);
      if (rotationButton == null) {
        break missingId;
      }

      id = ResourceIds.clippingImageView;
      CropView clippingView = rootView.findViewById(id);
      if (clippingView == null) {
        break missingId;
      }

      id = ResourceIds.content_container;
      RelativeLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ResourceIds.layout_crop;
      RadioGroup cropGroup = rootView.findViewById(id);
      if (cropGroup == null) {
        break missingId;
      }

      // This cast is not a lookup and cannot break out. If the root is not a LinearLayout, it
      // throws ClassCastException, so the remaining IDs from layout_rotation on are never checked.
      LinearLayout tabsLayout = (LinearLayout) rootView;

      id = ResourceIds.layout_rotation;
      RadioGroup rotationGroup = rootView.findViewById(id);
      if (rotationGroup == null) {
        break missingId;
      }

      id = ResourceIds.layout_tab;
      RadioGroup tabGroup = rootView.findViewById(id);
      if (tabGroup == null) {
        break missingId;
      }

      // The ratation_ prefix is used as it stands; the IDs must match the layout exactly, or bind
      // reports them as missing.
      id = ResourceIds.ratation_left;
      RadioButton leftRotateButton = rootView.findViewById(id);
      if (leftRotateButton == null) {
        break missingId;
      }

      id = ResourceIds.ratation_right;
      RadioButton rightRotateButton = rootView.findViewById(id);
      if (rightRotateButton == null) {
        break missingId;
      }

      id = ResourceIds.ratation_updown;
      RadioButton upDownButton = rootView.findViewById(id);
      if (upDownButton == null) {
        break missingId;
      }

      id = ResourceIds.ratation_vertical;
      RadioButton verticalButton = rootView.findViewById(id);
      if (verticalButton == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, which is the same object already cast
      // into tabsLayout.
      return new CameraClipBinding((LinearLayout) rootView, ratio1x1Button, ratio16x9Button,
          ratio3x4Button, ratio4x3Button, ratio9x16Button, cropButton, rotationButton, clippingView,
          contentContainer, cropGroup, tabsLayout, rotationGroup, tabGroup, leftRotateButton,
          rightRotateButton, upDownButton, verticalButton);
    }
    // This line is only reached by a break. The numeric ID becomes a package:type/name string so
    // the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
