/*
 * Builds the result-picture view for one function type. It inflates layout_result_pic into itself
 * and sends taps on tvFreeView to the listener's onFreeClick. It shows the picture PicResources
 * maps to the type, then starts the pulse on tvFreeView.
 */
package app.ui.resulttap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import app.reward.ui.feature.module.PicResources;
import app.reward.ui.feature.module.R;

/**
 * 结果图 UI
 */
@SuppressLint("ViewConstructor")
public final class CameraCallbacks extends BaseAnimatedLayout {
    public final String functionType;

    public CameraCallbacks(Context context, String functionType) {
        super(context, null, 0);
        this.functionType = functionType;

        LayoutInflater.from(context).inflate(R.layout.layout_result_pic, this);

        TextView tvFreeView = (TextView) findViewById(R.id.tvFreeView);
        if (tvFreeView != null) {
            // The listener is read at click time, so one set after construction is still used.
            // Taps are ignored while it is null.
            tvFreeView.setOnClickListener(view -> {
                TapListener listener = getListener();
                if (listener != null) {
                    listener.onFreeClick();
                }
            });
        }

        int picResId = PicResources.INSTANCE.getResId(this.functionType);
        // A resource id of 0 or less leaves the layout's own image unchanged.
        if (picResId > 0) {
            ImageView ivTransferPic = (ImageView) findViewById(R.id.iv_transfer_pic);
            if (ivTransferPic != null) {
                ivTransferPic.setImageResource(picResId);
            }
        }

        // If tvFreeView is absent, startPulseAnimation returns early on null.
        startPulseAnimation((TextView) findViewById(R.id.tvFreeView));
    }

    public final String getFunctionType() {
        return this.functionType;
    }
}
