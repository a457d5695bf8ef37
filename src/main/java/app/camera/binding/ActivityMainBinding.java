/*
 * Wraps the main activity layout, which holds a ViewPager2 and a bottom tab strip of three icon
 * and label entries, in one object with a typed reference to each required view. Callers either
 * inflate the layout through one of the two inflate methods or hand an existing view tree to bind.
 * Both paths end in bind, which resolves every id and builds the instance. Fields are final and
 * set once in the constructor, so a binding stays tied to the tree it was built from.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.camera.ResourceIds;
import app.camera.LayoutIds;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final ImageView ivSet;

  @NonNull
  public final ImageView ivWorks;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llSet;

  @NonNull
  public final LinearLayout llWorks;

  @NonNull
  public final LinearLayout mainBottomTab;

  @NonNull
  public final ViewPager2 mainViewPager;

  @NonNull
  public final TextView tvMain;

  @NonNull
  public final TextView tvSet;

  @NonNull
  public final TextView tvWorks;

  /**
   * Assigns the references as given, with no lookup or null check; only bind performs the checks
   * that back the NonNull annotations.
   */
  public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMain,
      @NonNull ImageView ivSet, @NonNull ImageView ivWorks, @NonNull LinearLayout llMain,
      @NonNull LinearLayout llSet, @NonNull LinearLayout llWorks,
      @NonNull LinearLayout mainBottomTab, @NonNull ViewPager2 mainViewPager,
      @NonNull TextView tvMain, @NonNull TextView tvSet, @NonNull TextView tvWorks) {
    this.rootView = rootView;
    this.ivMain = ivMain;
    this.ivSet = ivSet;
    this.ivWorks = ivWorks;
    this.llMain = llMain;
    this.llSet = llSet;
    this.llWorks = llWorks;
    this.mainBottomTab = mainBottomTab;
    this.mainViewPager = mainViewPager;
    this.tvMain = tvMain;
    this.tvSet = tvSet;
    this.tvWorks = tvWorks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is always false here and is done below by addView instead, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.nc_camera_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the first view that was
    // not found.
    int id;
    // Each lookup breaks out of this labeled block on its first null and skips the constructor.
    // Lookups run in the listed order, so if both iv_main and tv_works are absent the error
    // reports iv_main. A view of the wrong class under an id fails with ClassCastException at
    // assignment instead.
    missingId: {
      id = ResourceIds.iv_main;
      ImageView ivMain = rootView.findViewById(id);
      if (ivMain == null) {
        break missingId;
      }

      id = ResourceIds.iv_set;
      ImageView ivSet = rootView.findViewById(id);
      if (ivSet == null) {
        break missingId;
      }

      id = ResourceIds.iv_works;
      ImageView ivWorks = rootView.findViewById(id);
      if (ivWorks == null) {
        break missingId;
      }

      id = ResourceIds.ll_main;
      LinearLayout llMain = rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = ResourceIds.ll_set;
      LinearLayout llSet = rootView.findViewById(id);
      if (llSet == null) {
        break missingId;
      }

      id = ResourceIds.ll_works;
      LinearLayout llWorks = rootView.findViewById(id);
      if (llWorks == null) {
        break missingId;
      }

      id = ResourceIds.main_bottom_tab;
      LinearLayout mainBottomTab = rootView.findViewById(id);
      if (mainBottomTab == null) {
        break missingId;
      }

      id = ResourceIds.main_view_pager2;
      ViewPager2 mainViewPager = rootView.findViewById(id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = ResourceIds.tv_main;
      TextView tvMain = rootView.findViewById(id);
      if (tvMain == null) {
        break missingId;
      }

      id = ResourceIds.tv_set;
      TextView tvSet = rootView.findViewById(id);
      if (tvSet == null) {
        break missingId;
      }

      id = ResourceIds.tv_works;
      TextView tvWorks = rootView.findViewById(id);
      if (tvWorks == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top view is not a RelativeLayout
      // fails here with ClassCastException after every child lookup has succeeded.
      return new ActivityMainBinding((RelativeLayout) rootView, ivMain, ivSet, ivWorks, llMain,
          llSet, llWorks, mainBottomTab, mainViewPager, tvMain, tvSet, tvWorks);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
