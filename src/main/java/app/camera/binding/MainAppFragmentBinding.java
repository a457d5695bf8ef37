/*
 * Binds the main-app layout, whose root is a ConstraintLayout, to six typed child views: a banner,
 * its indicator and four icons. inflate builds the tree from the layout id and delegates to bind.
 * bind finds each child by id in a fixed order and either returns a holder with all of them or
 * throws naming the first absent id. The fields are public and final, so screens read the views
 * directly and a holder is never pointed at a different tree.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.youth.banner.Banner;

import app.sticker.IndicatorView;

import app.camera.LayoutIds;
import app.camera.ResourceIds;

public final class MainAppFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Banner banner;

    @NonNull
    public final ImageView adjustIcon;

    @NonNull
    public final IndicatorView indicator;

    @NonNull
    public final ImageView brushIcon;

    @NonNull
    public final ImageView filterIcon;

    @NonNull
    public final ImageView stickerIcon;

    public MainAppFragmentBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Banner banner,
        @NonNull ImageView adjustIcon,
        @NonNull IndicatorView indicator,
        @NonNull ImageView brushIcon,
        @NonNull ImageView filterIcon,
        @NonNull ImageView stickerIcon
    ) {
        this.rootView = rootView;
        this.banner = banner;
        this.adjustIcon = adjustIcon;
        this.indicator = indicator;
        this.brushIcon = brushIcon;
        this.filterIcon = filterIcon;
        this.stickerIcon = stickerIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainAppFragmentBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating with attachToRoot false and adding the view afterwards means root is always
        // the layout's own top view. bind needs that view, because with true the inflater would
        // return parent instead.
        View root = inflater.inflate(LayoutIds.nc_camera_fragment_main_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainAppFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in the order banner, adjust, indicator, brush, filter, sticker. If both brush
        // and sticker are absent, only brush is reported, because the first break ends the block.
        missingId: {
            id = ResourceIds.banner;
            Banner banner = rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }

            id = ResourceIds.iv_adjust;
            ImageView adjustIcon = rootView.findViewById(id);
            if (adjustIcon == null) {
                break missingId;
            }

            id = ResourceIds.iv_banner_indicator;
            IndicatorView indicator = rootView.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            id = ResourceIds.iv_brush;
            ImageView brushIcon = rootView.findViewById(id);
            if (brushIcon == null) {
                break missingId;
            }

            id = ResourceIds.iv_filter;
            ImageView filterIcon = rootView.findViewById(id);
            if (filterIcon == null) {
                break missingId;
            }

            id = ResourceIds.iv_sticker;
            ImageView stickerIcon = rootView.findViewById(id);
            if (stickerIcon == null) {
                break missingId;
            }

            // rootView must itself be a ConstraintLayout for this cast. The child lookups above
            // work on any view type, so a wrong root type shows up only here.
            return new MainAppFragmentBinding((ConstraintLayout) rootView, banner, adjustIcon, indicator, brushIcon, filterIcon, stickerIcon);
        }
        // The id still held after the break is turned into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
