/*
 * Shows a guide overlay aimed at a given view, and stores which guide steps have been shown as bit
 * flags in one saved integer. show measures the anchor view in window coordinates and builds a
 * ConnectivityChecker around that rectangle. In its layout callback it positions one of three hint
 * views according to the step flag, then logs the display, and show records the flag. The last
 * guide built is kept in a shared static field that isShowing and dismiss read, and callers can
 * ask isPending whether a step still needs showing.
 */
package app.main.common.feature.cutout.edit.guide2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.solnotra.cameraaccts.R;

import app.config.pref.DefaultPrefs;
import app.main.ui.recommend.stats.StringLookup;
import app.widget.common.TaskResult;
import app.widget.common.AdLoader;
import app.widget.common.AdTypes;
import app.widget.common.ConnectivityChecker;

//引导窗

public class AbstractRequest {
    /**
     * Shared by the static methods; show sets it to the guide it builds, and dismiss sets it back
     * to null.
     */
    public static ConnectivityChecker guide = null;

    public static ConnectivityChecker show(Context context, View ad_view, AdTypes ad_sources, AdLoader loader, int type, int duration_ms){
        if (context == null || ad_view == null) {
            return null;
        }
        // Measured once before building, so the same rectangle drives the highlight target and the
        // hint margins set later in the layout callback.
        Rect rect = getScreenRect(ad_view);
        // A context that is not an Activity returns null, and nothing is shown, logged or saved.
        if(context instanceof Activity){
            ConnectivityChecker.Builder builder = new ConnectivityChecker.Builder((Activity) context);
            builder.setLayout(R.layout.lx, (view)->{
                int val = (int) view.getResources().getDimension(R.dimen.ft);
                int val2 = (int) view.getResources().getDimension(R.dimen.fh);
                // Only 1, 4096 and 256 position a hint; any other value makes no hint visible, but
                // it is still logged and saved below.
                switch (type){
                    case 1:{
                        View findViewById = view.findViewById(R.id.a7c);
                        findViewById.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                        // The bottom margin is the anchor height plus val2, so top 100, bottom 160
                        // and a val2 of 10 give 70.
                        layoutParams.bottomMargin = rect.bottom - rect.top + val2;
                        layoutParams.leftMargin = rect.left + val;
                        findViewById.setLayoutParams(layoutParams);
                        break;
                    }
                    case 4096:{
                        View findViewById2 = view.findViewById(R.id.a7e);
                        findViewById2.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById2.getLayoutParams();
                        layoutParams2.bottomMargin = rect.bottom - rect.top + val2;
                        layoutParams2.rightMargin = val2;
                        findViewById2.setLayoutParams(layoutParams2);
                        break;
                    }
                    case 256:{
                        View findViewById3 = view.findViewById(R.id.a7d);
                        findViewById3.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) findViewById3.getLayoutParams();
                        layoutParams3.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.fk);
                        // The left offset is a fifth of the anchor's right edge, so a right edge
                        // of 1000 gives a left margin of 200.
                        layoutParams3.leftMargin = rect.right / 5;
                        findViewById3.setLayoutParams(layoutParams3);
                        break;
                    }
                }
                StringLookup.logShow("cutout_guide", null, null, "cutout_cut_page", Integer.toString(type), null, null, null, 0L, 0L);
            });
            builder.setShape(TaskResult.ROUNDED_RECTANGLE);
            // The target is passed as a centre and a size, so a rect from (20,100) to (220,160)
            // becomes centre (120,130) with size 200 by 60.
            builder.setTargetRect(rect.centerX(), rect.centerY(), rect.width(), rect.height());
            builder.setAdType(ad_sources);
            builder.setDefaults();
            builder.setCancelable(true);
            builder.setOutsideDismiss(true);
            builder.setDimBackground(false);
            builder.setLoader(loader);
            builder.setOverlay(true);
            builder.setDuration(duration_ms);
            guide = builder.build();
            guide.show();
            // Saved right after show() is called, so isPending(type) is false from then on,
            // whether or not the user interacts with the guide.
            saveProgress(type);
            return guide;
        }
        return null;
    }


    public static boolean isShowing(){
        if(guide != null){
            // Reports true while either the shown flag or the running flag is set.
            return (guide.isShown() || guide.isRunning());
        }
        return false;
    }
    public static int getProgress(){
        return DefaultPrefs.getInt("key_cut_out_show_guide_progress", 0);
    }
    public static boolean isPending(int addr){
        // True unless every bit of addr is already stored: with progress 257 and addr 4096, 257 &
        // 4096 is 0, so the step is still pending.
        return (getProgress() & addr) != addr;
    }
    public static void saveProgress(int addr) {
        // ORs the flag into the stored value so earlier steps are kept: 257 | 4096 gives 4353, and
        // saving the same flag again changes nothing.
        DefaultPrefs.setInt("key_cut_out_show_guide_progress", getProgress() | addr);
    }

    // Bounds of the view in window coordinates.
    public static Rect getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Uses window coordinates, not screen coordinates; following Rect convention, right and
        // bottom lie one past the last pixel.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static void dismiss() {
        if(guide != null){
            // The reference is dropped even when the guide is not shown, so isShowing returns
            // false afterwards.
            if(guide.isShown()) guide.dismiss();
            guide = null;
        }
    }

}
