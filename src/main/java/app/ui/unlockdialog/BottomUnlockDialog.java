/*
 * Bottom unlock dialog. onCreateView inflates its layout and wires the watch-video, close and VIP
 * rows to onClick. It also fills title and video text from the values stored in the base class,
 * shows the reward count title and installs the back-key listener. onClick forwards each click to
 * the matching listener; the close button always dismisses, and the other rows dismiss only when
 * dismissal on click was enabled. onActivityCreated then stretches the window across the bottom of
 * the screen with a transparent background and sends an event through RewardGroupStore.
 */
package app.ui.unlockdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ads.nativead.sdk.res.id;
import app.ads.nativead.sdk.res.layout;
import app.ads.nativead.RewardGroupStore;
import app.ad.util.RewardAdCounter;
import kotlin.jvm.internal.Intrinsics;

public final class BottomUnlockDialog extends BaseBottomDialog {

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == app.ads.nativead.sdk.res.id.rl_watch_video) {
            if (getWatchVideoListener() != null) {
                getWatchVideoListener().onClick(v);
            }
        } else if (id == app.ads.nativead.sdk.res.id.img_close_btn) {
            if (getCloseListener() != null) {
                getCloseListener().onClick(v);
            }
            dismiss();
        } else if (id == app.ads.nativead.sdk.res.id.ll_vip_unlock) {
            if (getVipUnlockListener() != null) {
                getVipUnlockListener().onClick(v);
            }
        }
        // Runs after every click, including ids that none of the branches match.
        if (shouldDismissOnClick()) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        View inflate = layoutInflater.inflate(layout.layout_bottom_unlock_resource_dialog_cn, viewGroup, false);
        inflate.findViewById(id.rl_watch_video).setOnClickListener(this);
        inflate.findViewById(id.img_close_btn).setOnClickListener(this);
        TextView textView = inflate.findViewById(id.tv_title_des);
        TextView videoDescTV = inflate.findViewById(id.tv_video_des);
        View vipUnlockView = inflate.findViewById(id.ll_vip_unlock);
        vipUnlockView.setOnClickListener(this);
        Intrinsics.checkNotNullExpressionValue(vipUnlockView, "it");
        // The VIP row is forced visible whatever its layout default is.
        vipUnlockView.setVisibility(View.VISIBLE);
        // A zero resource id means unset, so the layout's own text stays.
        if (getTitleRes() != 0) {
            textView.setText(getTitleRes());
        }
        if (getVideoDescRes() != 0) {
            videoDescTV.setText(getVideoDescRes());
        }
        // Applied after the resource, so a non-null description string wins when both are set.
        if (getVideoDescription() != null) {
            videoDescTV.setText(getVideoDescription());
        }

        TextView tenRewardTV = inflate.findViewById(id.tv_ten_times_reward);
        Intrinsics.checkNotNullExpressionValue(tenRewardTV, "");
        tenRewardTV.setVisibility(View.VISIBLE);
        tenRewardTV.setText(RewardAdCounter.INSTANCE.getRewardCountTitle());
        Context context = inflate.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        // DialogFragment creates its dialog before inflating the view, so getDialog() is already
        // non-null here and the back-key listener gets installed.
        bindKeyListener(context);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            // Without a window the layout parameters cannot be applied, so the dialog is dropped.
            // State loss is allowed in case the host has already saved its state.
            dismissAllowingStateLoss();
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            // Colour 0 is fully transparent, so only the inflated layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Reached only when the window was set up, and again each time the activity is recreated
        // with this dialog attached.
        RewardGroupStore.sendEvent("PickU2_ResSave_Rewarded");
    }
}
