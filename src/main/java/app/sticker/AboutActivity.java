package app.sticker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import camera.base.AbstractRequest;
import camera.core.Colors;
import camera.core.DrawableRes;
import app.camera.CameraCallbacks;
import app.camera.binding.AboutUsBinding;

import common.ui.widget.helper.Analytics;
import common.util.app.tools.AppUtils;
import common.util.app.tools.DeepLinkRouter;
import common.util.app.tools.DisplayUtils;

/**
 * 关于我们页面
 */
public final class AboutActivity extends AbstractRequest<AboutUsBinding> {

    // 伴生对象
    public static final Companion Companion = new Companion();

    public AboutActivity() {
    }

    // 重写方法
    @Override
    public AboutUsBinding inflateBinding(LayoutInflater inflater) {
        return AboutUsBinding.inflate(inflater);
    }

    /**
     * Runs after inflateBinding has produced the binding; the registration call comes before
     * trackPage for this activity.
     */
    @Override
    public void onBindingCreated(final AboutUsBinding binding, Bundle savedInstanceState) {
        Analytics.register(this);
        Analytics.trackPage(this);
        // 设置标题
        final QMUIQQFaceView mbutton = binding.toolbar.setTitle(AppUtils.getTitle());
        mbutton.setTextColor(ContextCompat.getColor(this, Colors.nc_base_color_black));
        mbutton.setTextSize(DisplayUtils.getTextSizeValue(19.0F));
        binding.toolbar.setTitleGravity(16);
        // 设置关闭按钮
        QMUITopBar topBar = binding.toolbar;
        QMUIAlphaImageButton leftBackImageButton = topBar.addLeftBackImageButton();
        leftBackImageButton.setImageResource(DrawableRes.nc_base_ic_close_black);
        // Only the listener's onSingleClick is overridden, and it just finishes this activity, so
        // closing returns to whatever screen launched it.
        leftBackImageButton.setOnClickListener(new DeepLinkRouter() {
            @Override
            public void onSingleClick(View v) {
                AboutActivity.this.finish();
            }
        });
        binding.appIcon.setImageDrawable(AppUtils.getIconDrawable());
        binding.appName.setText(AppUtils.getTitle());
        // Both texts come from the same shared instance and take this activity as their context;
        // each goes into a view whose name differs from the text it is given.
        String privacyText = CameraCallbacks.Companion.getInstance().getPrivacyText(this);
        binding.appVersion.setText(privacyText);
        String termsText = CameraCallbacks.Companion.getInstance().getTermsText(this);
        binding.copyright.setText(termsText);
    }

    // 启动页面
    public static final class Companion {
        public Companion() {
        }

        /**
         * Adds no flags, unlike MainActivity's start, so the context passed here is expected to be
         * an Activity.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, AboutActivity.class));
        }
    }
}
