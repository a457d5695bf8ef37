/*
 * Gives typed access to the views of the works-fragment layout, so callers read fields instead of
 * repeating lookups. Either inflate overload builds the layout and then passes its root to bind,
 * and bind can also be called on a root inflated elsewhere. bind looks up each required child by
 * ID and creates the instance only when every lookup succeeds. The root must be a
 * SwipeRefreshLayout, and it is stored twice, as rootView and as refreshLayout.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.camera.LayoutIds;
import app.camera.ResourceIds;

public final class AppWorksFragmentBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final ImageView cameraView;

  @NonNull
  public final ImageView cameraResidentView;

  @NonNull
  public final ConstraintLayout stateLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the same object as rootView: bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final TextView descriptionText;

  public AppWorksFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView arrowView, @NonNull ImageView cameraView,
      @NonNull ImageView cameraResidentView, @NonNull ConstraintLayout stateLayout,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView buttonText, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.cameraView = cameraView;
    this.cameraResidentView = cameraResidentView;
    this.stateLayout = stateLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.buttonText = buttonText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWorksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to produce layout params,
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWorksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from it. Attaching is done by
    // hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.nc_camera_fragment_app_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWorksFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each failed lookup breaks out with id still set to the ID just tried. For example, if
    // iv_camera is absent, id equals ResourceIds.iv_camera when control reaches the throw.
    missingId: {
      id = ResourceIds.iv_arrow;
      ImageView arrowView = rootView.findViewById(id);
      if (arrowView == null) {
        break missingId;
      }

      id = ResourceIds.iv_camera;
      ImageView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = ResourceIds.iv_camera_resident;
      ImageView cameraResidentView = rootView.findViewById(id);
      if (cameraResidentView == null) {
        break missingId;
      }

      id = ResourceIds.ll_state;
      ConstraintLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = ResourceIds.rlv;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a SwipeRefreshLayout, and in that
      // case tv_btn and tv_des are never checked.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = ResourceIds.tv_btn;
      TextView buttonText = rootView.findViewById(id);
      if (buttonText == null) {
        break missingId;
      }

      id = ResourceIds.tv_des;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      return new AppWorksFragmentBinding((SwipeRefreshLayout) rootView, arrowView, cameraView,
          cameraResidentView, stateLayout, recyclerView, refreshLayout, buttonText,
          descriptionText);
    }
    // This line is reached only through a break. getResourceName turns the numeric ID into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
