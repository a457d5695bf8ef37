package app.iap.web.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.filter.camera.lite.R;
import org.tercel.libexportedwebview.webview.TercelWebView;

import app.sticker.CircleProgressBar;

import guard.runtime.system.text.StringDecoder;
import app.ui.widget.util.PageState;
import app.ui.widget.list.BaseFragment;
import app.iap.web.fragment.vip.support.IapWebFragmentSupport;
import app.webview.BrowserWebClient;
import app.router.web.link.handler.UrlRouter;

import base.ResultFlag;
import base.lang.callback.AnimationCallback;
import base.lang.internal.Preconditions2;
import base.lang.internal.SyntheticMarker;

// This file shows part of the class VipUnlockFragment: its click handlers,
// the web client used by its retry page, and a small click guard.
// Members used here but declared in other parts of the class:
//   public static final String getUrl(VipUnlockFragment fragment)
//   public static final TercelWebView getWebView(VipUnlockFragment fragment)
//   public static final void setLastClickTime(long time)
//   public static final long getLastClickTime()
//   getCloseCallback()
public final class VipUnlockFragment extends BaseFragment implements IapWebFragmentSupport {

    public TercelWebView webView;
    public AnimationCallback<ResultFlag> closeCallback;

    public static final class ClickGuard {
        public ClickGuard() {
        }

        public static final boolean isFastClick(ClickGuard clickGuard) {
            return clickGuard.checkFastClick();
        }

        // True when the previous click was at most one second ago; records this click's time.
        public final boolean checkFastClick() {
            long currentTimeMillis = System.currentTimeMillis();
            boolean z = currentTimeMillis - VipUnlockFragment.getLastClickTime() <= 1000L;
            VipUnlockFragment.setLastClickTime(currentTimeMillis);
            return z;
        }

        public ClickGuard(SyntheticMarker syntheticMarker) {
            this();
        }
    }

    public static final void onIndicateClick(VipUnlockFragment vipUnlockFragment, View view) {
        Preconditions2.checkNotNull(vipUnlockFragment, StringDecoder.items(""));
        AnimationCallback<ResultFlag> animationCallback = vipUnlockFragment.getCloseCallback();
        if (animationCallback != null) {
            animationCallback.invoke();
        }
        View view2 = vipUnlockFragment.getView();
        FrameLayout frameLayout = (FrameLayout) (view2 == null ? null : view2.findViewById(R.id.retry_layout));
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
        if (Preconditions2.isEqual(PageState.Companion.getValue(), Boolean.TRUE)) {
            PageState.Companion.setValue(true);
        }
    }

    public static final void onCloseClick(VipUnlockFragment vipUnlockFragment, View view) {
        Preconditions2.checkNotNull(vipUnlockFragment, StringDecoder.items(""));
        AnimationCallback<ResultFlag> animationCallback = vipUnlockFragment.getCloseCallback();
        if (animationCallback != null) {
            animationCallback.invoke();
        }
        View view2 = vipUnlockFragment.getView();
        FrameLayout frameLayout = (FrameLayout) (view2 == null ? null : view2.findViewById(R.id.retry_layout));
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
        if (Preconditions2.isEqual(PageState.Companion.getValue(), Boolean.TRUE)) {
            PageState.Companion.setValue(true);
        }
    }

    // Reloads the page after a load error and hides the retry layout.
    public static final void onRetryClick(RetryWebClient retryWebClient, VipUnlockFragment vipUnlockFragment, View view) {
        Preconditions2.checkNotNull(retryWebClient, StringDecoder.items(""));
        Preconditions2.checkNotNull(vipUnlockFragment, StringDecoder.items(""));
        retryWebClient.firstTitle = true;
        TercelWebView tercelWebView = VipUnlockFragment.getWebView(vipUnlockFragment);
        if (tercelWebView != null) {
            String url = VipUnlockFragment.getUrl(vipUnlockFragment);
            if (url == null) {
                Preconditions2.throwNotInitialized(StringDecoder.items(""));
                throw null;
            }
            tercelWebView.loadUrl(url);
        }
        View view2 = vipUnlockFragment.getView();
        FrameLayout frameLayout = (FrameLayout) (view2 != null ? view2.findViewById(R.id.retry_layout) : null);
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
    }

    public static final void onCancelClick(VipUnlockFragment vipUnlockFragment, View view) {
        Preconditions2.checkNotNull(vipUnlockFragment, StringDecoder.items(""));
        AnimationCallback<ResultFlag> animationCallback = vipUnlockFragment.getCloseCallback();
        if (animationCallback != null) {
            animationCallback.invoke();
        }
        if (Preconditions2.isEqual(PageState.Companion.getValue(), Boolean.TRUE)) {
            PageState.Companion.setValue(true);
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onReset() {
    }

    public final class RetryWebClient extends BrowserWebClient {
        public Context context;
        public boolean firstTitle;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Preconditions2.checkNotNull(webView, StringDecoder.items(""));
            Preconditions2.checkNotNull(url, StringDecoder.items(""));
            String parse = UrlRouter.parse(url);
            if (!TextUtils.isEmpty(parse)) {
                UrlRouter.route(this.context, parse);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            View view = VipUnlockFragment.this.getView();
            CircleProgressBar circleProgressBar = (CircleProgressBar) (view == null ? null : view.findViewById(R.id.circle_progress_bar));
            if (circleProgressBar != null) {
                circleProgressBar.hide();
            }
            View view2 = VipUnlockFragment.this.getView();
            TextView textView = (TextView) (view2 != null ? view2.findViewById(R.id.cancel_accident) : null);
            if (textView == null) {
                return;
            }
            textView.setVisibility(8);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            View view = VipUnlockFragment.this.getView();
            CircleProgressBar circleProgressBar = (CircleProgressBar) (view == null ? null : view.findViewById(R.id.circle_progress_bar));
            if (circleProgressBar == null) {
                return;
            }
            circleProgressBar.show();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String str, String str2) {
            super.onReceivedError(webView, i, str, str2);
            View view = VipUnlockFragment.this.getView();
            CircleProgressBar circleProgressBar = (CircleProgressBar) (view == null ? null : view.findViewById(R.id.circle_progress_bar));
            if (circleProgressBar != null) {
                circleProgressBar.hide();
            }
            View view2 = VipUnlockFragment.this.getView();
            FrameLayout frameLayout = (FrameLayout) (view2 == null ? null : view2.findViewById(R.id.retry_layout));
            if (frameLayout != null) {
                frameLayout.setVisibility(0);
            }
            View view3 = VipUnlockFragment.this.getView();
            TextView textView2 = (TextView) (view3 == null ? null : view3.findViewById(R.id.tv_by_hand));
            if (textView2 != null) {
                textView2.setOnClickListener(v -> onRetryClick(this, VipUnlockFragment.this, v));
            }
            View view4 = VipUnlockFragment.this.getView();
            TextView textView3 = (TextView) (view4 == null ? null : view4.findViewById(R.id.tv_to_indicate));
            if (textView3 != null) {
                textView3.setOnClickListener(v -> onIndicateClick(VipUnlockFragment.this, v));
            }
            View view5 = VipUnlockFragment.this.getView();
            ImageView imageView = (ImageView) (view5 != null ? view5.findViewById(R.id.iv_close) : null);
            if (imageView == null) {
                return;
            }
            imageView.setOnClickListener(v -> onCloseClick(VipUnlockFragment.this, v));
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (this.firstTitle) {
                View view = VipUnlockFragment.this.getView();
                CircleProgressBar circleProgressBar = (CircleProgressBar) (view == null ? null : view.findViewById(R.id.circle_progress_bar));
                if (circleProgressBar != null) {
                    circleProgressBar.show();
                }
                this.firstTitle = false;
                View view2 = VipUnlockFragment.this.getView();
                TextView textView = (TextView) (view2 != null ? view2.findViewById(R.id.cancel_accident) : null);
                if (textView == null) {
                    return;
                }
                textView.setVisibility(0);
                textView.setOnClickListener(v -> onCancelClick(VipUnlockFragment.this, v));
                return;
            }
            View view3 = VipUnlockFragment.this.getView();
            TextView textView2 = (TextView) (view3 != null ? view3.findViewById(R.id.cancel_accident) : null);
            if (textView2 == null) {
                return;
            }
            textView2.setVisibility(8);
        }

        public final Context getContext() {
            return this.context;
        }

        public RetryWebClient(Context context, String source) {
            Preconditions2.checkNotNull(VipUnlockFragment.this, StringDecoder.items(""));
            Preconditions2.checkNotNull(context, StringDecoder.items(""));
            Preconditions2.checkNotNull(source, StringDecoder.items(""));
            this.context = context;
            this.firstTitle = true;
        }
    }
}
