/*
 * Shows a guide dialog that plays a Lottie animation while visible and stops it when closed.
 * show() starts the animation only if it isn't already running, and dismiss() cancels it only if
 * it is. The setSource value is passed as the second argument to each StringLookup call for show,
 * back and close. The close control dismisses first and then reports "close", so back and close
 * each report their own label.
 */
package app.recommend.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solnotra.cameraaccts.R;

import app.sticker.LottieView;

import app.main.ui.recommend.stats.StringLookup;
import app.main.ui.base.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

public final class CutoutGuideDialog extends BaseDialog {
    public String source;

    @Override
    public void dismiss() {
        super.dismiss();
        LottieAnimationView guideView = (LottieView)this.findViewById(R.id.lottie_cut_guide);
        // A missing view gives null, and areEqual(null, true) is false, so there is nothing to
        // cancel in that case.
        Boolean animating = guideView == null ? null : Boolean.valueOf(guideView.isAnimating());
        if(Intrinsics.areEqual(animating, Boolean.valueOf(true))) {
            guideView = (LottieView)this.findViewById(R.id.lottie_cut_guide);
            if(guideView != null) {
                guideView.cancelAnimation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The "back" report runs after the base class handles the press, and it uses whatever
        // source is set at that moment, which may be null if setSource was never called.
        super.onBackPressed();
        StringLookup.key("cutout_guide", this.source, null, "back", "cutout_cut_page", null, null, null);
    }

    @Override
    public void show() {
        super.show();
        LottieAnimationView guideView = (LottieView)this.findViewById(R.id.lottie_cut_guide);
        // This only plays when the view exists and isn't animating. If the view is missing,
        // areEqual(null, false) is false and nothing plays.
        Boolean animating = guideView == null ? null : Boolean.valueOf(guideView.isAnimating());
        if(Intrinsics.areEqual(animating, Boolean.valueOf(false))) {
            LottieView lottieView = (LottieView)this.findViewById(R.id.lottie_cut_guide);
            if(lottieView != null) {
                lottieView.play();
            }
        }

        // The report runs on every show(), even when the animation was already running.
        StringLookup.logShow("cutout_guide", this.source, null, "cutout_cut_page", null, null, null, null, 0L, 0L);
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getSource() {
        return this.source;
    }

    public static final void onCloseClick(CutoutGuideDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
        StringLookup.key("cutout_guide", dialog.getSource(), null, "close", "cutout_cut_page", null, null, null);
    }

    public CutoutGuideDialog(Context context) {
        super(context);
        // The animation is set up once here: the image assets folder "anim", the raw animation,
        // and an interrupt wait of 1500. show() only starts it.
        this.setContentView(R.layout.uo);
        ((LottieView)this.findViewById(R.id.lottie_cut_guide)).setImageAssetsFolder("anim");
        ((LottieView)this.findViewById(R.id.lottie_cut_guide)).setAnimation(R.raw.c);
        ((LottieView)this.findViewById(R.id.lottie_cut_guide)).setInterruptWaitTime(1500);
        ((TextView)this.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                CutoutGuideDialog.onCloseClick(CutoutGuideDialog.this, it);
            }
        });
    }

}
