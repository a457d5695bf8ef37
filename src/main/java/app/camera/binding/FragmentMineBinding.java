/*
 * Binds a layout of five groups named about, feedback, private, service and share, plus one
 * background image, into one object with a final typed field per view. Each group has a
 * ConstraintLayout, an icon ImageView, an arrow ImageView and a TextView. The two inflate methods
 * load the layout and then call bind; bind can also be run on a tree inflated elsewhere. bind
 * looks up all twenty-one children, stops at the first one absent and reports it, and otherwise
 * hands them, with the root cast to RelativeLayout, to the constructor.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.camera.ResourceIds;
import app.camera.LayoutIds;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivArrowAbout;

  @NonNull
  public final ImageView ivArrowFeedback;

  @NonNull
  public final ImageView ivArrowPrivate;

  @NonNull
  public final ImageView ivArrowService;

  @NonNull
  public final ImageView ivArrowShare;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ImageView ivMineBg;

  @NonNull
  public final ImageView ivPrivate;

  @NonNull
  public final ImageView ivService;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ConstraintLayout llAbout;

  @NonNull
  public final ConstraintLayout llFeedback;

  @NonNull
  public final ConstraintLayout llPrivate;

  @NonNull
  public final ConstraintLayout llService;

  @NonNull
  public final ConstraintLayout llShare;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvPrivate;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvShare;

  /**
   * The twenty-two parameters are positional and many share a type, so swapping two ImageViews or
   * two TextViews still compiles but stores views under the wrong fields. bind passes them in the
   * declared field order.
   */
  public FragmentMineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAbout,
      @NonNull ImageView ivArrowAbout, @NonNull ImageView ivArrowFeedback,
      @NonNull ImageView ivArrowPrivate, @NonNull ImageView ivArrowService,
      @NonNull ImageView ivArrowShare, @NonNull ImageView ivFeedback, @NonNull ImageView ivMineBg,
      @NonNull ImageView ivPrivate, @NonNull ImageView ivService, @NonNull ImageView ivShare,
      @NonNull ConstraintLayout llAbout, @NonNull ConstraintLayout llFeedback,
      @NonNull ConstraintLayout llPrivate, @NonNull ConstraintLayout llService,
      @NonNull ConstraintLayout llShare, @NonNull TextView tvAbout, @NonNull TextView tvFeedback,
      @NonNull TextView tvPrivate, @NonNull TextView tvService, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.ivAbout = ivAbout;
    this.ivArrowAbout = ivArrowAbout;
    this.ivArrowFeedback = ivArrowFeedback;
    this.ivArrowPrivate = ivArrowPrivate;
    this.ivArrowService = ivArrowService;
    this.ivArrowShare = ivArrowShare;
    this.ivFeedback = ivFeedback;
    this.ivMineBg = ivMineBg;
    this.ivPrivate = ivPrivate;
    this.ivService = ivService;
    this.ivShare = ivShare;
    this.llAbout = llAbout;
    this.llFeedback = llFeedback;
    this.llPrivate = llPrivate;
    this.llService = llService;
    this.llShare = llShare;
    this.tvAbout = tvAbout;
    this.tvFeedback = tvFeedback;
    this.tvPrivate = tvPrivate;
    this.tvService = tvService;
    this.tvShare = tvShare;
  }

  /**
   * Returns the RelativeLayout passed first to the constructor; for an inflated binding this is
   * the top of the inflated tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params written on the root are not resolved against
    // any container, and the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The view is added below only when asked, which
    // needs a non-null parent. The root is returned either way, so bind sees the layout's top view
    // rather than the parent.
    View root = inflater.inflate(LayoutIds.nc_camera_fragment_app_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Records each id before its lookup so that, when a lookup fails, the code after the block can
    // still name it.
    int id;
    // Lookups follow field order: the ImageViews alphabetically, then the ConstraintLayouts, then
    // the TextViews. If ll_share and tv_about are both absent, the exception names ll_share
    // because it is tried first.
    missingId: {
      id = ResourceIds.iv_about;
      ImageView ivAbout = rootView.findViewById(id);
      if (ivAbout == null) {
        break missingId;
      }

      id = ResourceIds.iv_arrow_about;
      ImageView ivArrowAbout = rootView.findViewById(id);
      if (ivArrowAbout == null) {
        break missingId;
      }

      id = ResourceIds.iv_arrow_feedback;
      ImageView ivArrowFeedback = rootView.findViewById(id);
      if (ivArrowFeedback == null) {
        break missingId;
      }

      id = ResourceIds.iv_arrow_private;
      ImageView ivArrowPrivate = rootView.findViewById(id);
      if (ivArrowPrivate == null) {
        break missingId;
      }

      id = ResourceIds.iv_arrow_service;
      ImageView ivArrowService = rootView.findViewById(id);
      if (ivArrowService == null) {
        break missingId;
      }

      id = ResourceIds.iv_arrow_share;
      ImageView ivArrowShare = rootView.findViewById(id);
      if (ivArrowShare == null) {
        break missingId;
      }

      id = ResourceIds.iv_feedback;
      ImageView ivFeedback = rootView.findViewById(id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = ResourceIds.iv_mine_bg;
      ImageView ivMineBg = rootView.findViewById(id);
      if (ivMineBg == null) {
        break missingId;
      }

      id = ResourceIds.iv_private;
      ImageView ivPrivate = rootView.findViewById(id);
      if (ivPrivate == null) {
        break missingId;
      }

      id = ResourceIds.iv_service;
      ImageView ivService = rootView.findViewById(id);
      if (ivService == null) {
        break missingId;
      }

      id = ResourceIds.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = ResourceIds.ll_about;
      // ConstraintLayout comes from the androidx library. A view of another layout class under
      // this id throws ClassCastException instead of reaching the missing-view message.
      ConstraintLayout llAbout = rootView.findViewById(id);
      if (llAbout == null) {
        break missingId;
      }

      id = ResourceIds.ll_feedback;
      ConstraintLayout llFeedback = rootView.findViewById(id);
      if (llFeedback == null) {
        break missingId;
      }

      id = ResourceIds.ll_private;
      ConstraintLayout llPrivate = rootView.findViewById(id);
      if (llPrivate == null) {
        break missingId;
      }

      id = ResourceIds.ll_service;
      ConstraintLayout llService = rootView.findViewById(id);
      if (llService == null) {
        break missingId;
      }

      id = ResourceIds.ll_share;
      ConstraintLayout llShare = rootView.findViewById(id);
      if (llShare == null) {
        break missingId;
      }

      id = ResourceIds.tv_about;
      TextView tvAbout = rootView.findViewById(id);
      if (tvAbout == null) {
        break missingId;
      }

      id = ResourceIds.tv_feedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = ResourceIds.tv_private;
      TextView tvPrivate = rootView.findViewById(id);
      if (tvPrivate == null) {
        break missingId;
      }

      id = ResourceIds.tv_service;
      TextView tvService = rootView.findViewById(id);
      if (tvService == null) {
        break missingId;
      }

      id = ResourceIds.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeed. The root cast still fails with
      // ClassCastException if the layout's top view is not a RelativeLayout.
      return new FragmentMineBinding((RelativeLayout) rootView, ivAbout, ivArrowAbout,
          ivArrowFeedback, ivArrowPrivate, ivArrowService, ivArrowShare, ivFeedback, ivMineBg,
          ivPrivate, ivService, ivShare, llAbout, llFeedback, llPrivate, llService, llShare, tvAbout,
          tvFeedback, tvPrivate, tvService, tvShare);
    }
    // The message uses the full resource name in package:type/entry form, so a missing tv_share is
    // reported as id/tv_share after the package rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
