/*
 * Gives the brush layout a typed handle per view: a radio group with brush and eraser buttons, a
 * seek bar for each tool, a plain View named for the brush color, a DrawView, and the layouts
 * around them. Both inflate overloads funnel into bind, which finds every required child by id,
 * stops at the first one absent, and otherwise passes all of them to the constructor. One of the
 * thirteen fields, containerLayout, is taken from the root itself rather than from a child, so
 * when built through bind it and rootView refer to the same object.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.sticker.DrawView;

import app.camera.ResourceIds;
import app.camera.LayoutIds;

public final class FragmentBrushBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout brushLayout;

  @NonNull
  public final View brushViewColor;

  @NonNull
  public final RadioButton buttonBrush;

  @NonNull
  public final RadioButton buttonEraser;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final LinearLayout drawLayout;

  @NonNull
  public final DrawView drawView;

  @NonNull
  public final LinearLayout eraserLayout;

  /**
   * When built through bind this is the root view, not a child found by id, so any change made
   * through it also shows on rootView.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RadioGroup layoutTab;

  @NonNull
  public final SeekBar seekbarBrush;

  @NonNull
  public final SeekBar seekbarEraser;

  /**
   * Takes containerLayout separately from rootView even though bind passes the same view for both;
   * nothing here checks how the two relate.
   */
  public FragmentBrushBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout brushLayout,
      @NonNull View brushViewColor, @NonNull RadioButton buttonBrush,
      @NonNull RadioButton buttonEraser, @NonNull RelativeLayout contentContainer,
      @NonNull LinearLayout drawLayout, @NonNull DrawView drawView,
      @NonNull LinearLayout eraserLayout, @NonNull LinearLayout containerLayout,
      @NonNull RadioGroup layoutTab, @NonNull SeekBar seekbarBrush,
      @NonNull SeekBar seekbarEraser) {
    this.rootView = rootView;
    this.brushLayout = brushLayout;
    this.brushViewColor = brushViewColor;
    this.buttonBrush = buttonBrush;
    this.buttonEraser = buttonEraser;
    this.contentContainer = contentContainer;
    this.drawLayout = drawLayout;
    this.drawView = drawView;
    this.eraserLayout = eraserLayout;
    this.containerLayout = containerLayout;
    this.layoutTab = layoutTab;
    this.seekbarBrush = seekbarBrush;
    this.seekbarEraser = seekbarEraser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches by hand below. The parent still supplies layout
    // params for the root, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.nc_camera_fragment_brush, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrushBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out on the first id whose view is missing, leaving id set to that view's id for the
    // error message. Ids are tried in field order, so the reported view is the earliest one
    // missing.
    missingId: {
      id = ResourceIds.brush_layout;
      LinearLayout brushLayout = rootView.findViewById(id);
      if (brushLayout == null) {
        break missingId;
      }

      id = ResourceIds.brush_view_color;
      View brushViewColor = rootView.findViewById(id);
      if (brushViewColor == null) {
        break missingId;
      }

      id = ResourceIds.button_brush;
      RadioButton buttonBrush = rootView.findViewById(id);
      if (buttonBrush == null) {
        break missingId;
      }

      id = ResourceIds.button_eraser;
      RadioButton buttonEraser = rootView.findViewById(id);
      if (buttonEraser == null) {
        break missingId;
      }

      id = ResourceIds.content_container;
      RelativeLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ResourceIds.drawLayout;
      LinearLayout drawLayout = rootView.findViewById(id);
      if (drawLayout == null) {
        break missingId;
      }

      id = ResourceIds.drawView;
      // The generic findViewById infers DrawView here, so a view of another class under this id
      // throws ClassCastException rather than taking the missing-view path.
      DrawView drawView = rootView.findViewById(id);
      if (drawView == null) {
        break missingId;
      }

      id = ResourceIds.eraser_layout;
      LinearLayout eraserLayout = rootView.findViewById(id);
      if (eraserLayout == null) {
        break missingId;
      }

      // The root view itself serves as the container layout.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // The cast just above runs before the remaining lookups, so a root that is not a
      // LinearLayout throws ClassCastException even if layout_tab or either seek bar is also
      // missing.
      id = ResourceIds.layout_tab;
      RadioGroup layoutTab = rootView.findViewById(id);
      if (layoutTab == null) {
        break missingId;
      }

      id = ResourceIds.seekbar_brush;
      SeekBar seekbarBrush = rootView.findViewById(id);
      if (seekbarBrush == null) {
        break missingId;
      }

      id = ResourceIds.seekbar_eraser;
      SeekBar seekbarEraser = rootView.findViewById(id);
      if (seekbarEraser == null) {
        break missingId;
      }

      // The root is cast again here and yields the same object already stored as containerLayout.
      return new FragmentBrushBinding((LinearLayout) rootView, brushLayout, brushViewColor,
          buttonBrush, buttonEraser, contentContainer, drawLayout, drawView, eraserLayout,
          containerLayout, layoutTab, seekbarBrush, seekbarEraser);
    }
    // Only reached by a break. The id is mapped to its resource name so the exception names the
    // view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
