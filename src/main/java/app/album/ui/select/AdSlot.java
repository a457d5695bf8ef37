/*
 * Builds a custom toast that shows a tip string in an inflated layout spanning the screen width,
 * pushed down from the top by the given offset. Only one toast is kept: any earlier one is
 * cancelled before a new one replaces it. The toast is returned but not shown, so the caller must
 * call show on it.
 */
package app.album.ui.select;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import app.album.picker.gallery.R;
import app.common.base.core.device.DisplayUtils;

public class AdSlot {

    /**
     * Holds the last toast made by makeToast so the next call can cancel it; shared by all
     * callers.
     */
    public static Toast toast = null;

    @CheckResult
    public static Toast makeToast(@NonNull Context context, @NonNull String tip, int duration, int offset) {
        int layoutId;

        if (toast == null) {
            toast = new Toast(context);
        } else {
            toast.cancel();
            toast = null;
            toast = new Toast(context);
        }
        layoutId = R.layout.layout_toast_album_select_max;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        // The offset becomes top padding, so the tip text sits that many pixels below the toast's
        // top edge.
        view.setPadding(0, offset, 0, 0);
        TextView tv = view.findViewById(R.id.toast_text);
        tv.setText(tip);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.FILL, 0, 0);
        // FILL gravity together with a width equal to the screen width makes the view stretch
        // across the whole screen.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        toast.getView().setLayoutParams(layoutParams);
        //设置布局铺满屏幕，全面屏适配
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return toast;
    }
}
