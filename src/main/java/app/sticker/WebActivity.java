/*
 * Builds a top bar with a back button, loads extra_url into the web view and shows loading
 * progress from the browser callback. The title comes from the intent when one is given; otherwise
 * each page title the web view reports replaces it. The web view follows the page's resume, pause
 * and destroy, and receives the page's activity results.
 */
package app.sticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.solnotra.cameraaccts.R;

import org.tercel.libexportedwebview.webview.TercelWebView;

import app.webview.BrowserWebClient;
import camera.core.Colors;
import camera.core.DrawableRes;
import common.util.app.tools.DisplayUtils;
import app.webview.progress.ProgressFrameLayout;

/**
 * The app's own web page screen: shows the page of extra_url under a bar with extra_title (or the
 * page's own title) and a back button; back goes through the page's history first.
 */
public class WebActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";

    private TercelWebView webView;
    private ProgressFrameLayout progress;
    private QMUITopBar topBar;
    private boolean fixedTitle;

    /**
     * Both extras are read in onCreate; a null or empty title lets the page's own titles show.
     */
    public static Intent createIntent(Context context, String title, String url) {
        return new Intent(context, WebActivity.class).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nc_web_activity);
        topBar = findViewById(R.id.web_top_bar);
        QMUIAlphaImageButton back = topBar.addLeftBackImageButton();
        back.setImageResource(DrawableRes.nc_base_ic_close_black);
        // The bar button goes through onBackPressed, so it also steps back through the page
        // history before closing.
        back.setOnClickListener(v -> onBackPressed());
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Decided once: with an intent title, page titles reported later are ignored.
        fixedTitle = !TextUtils.isEmpty(title);
        if (fixedTitle) {
            showTitle(title);
        }
        progress = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web_view);
        BrowserWebClient client = new BrowserWebClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar appears as each page starts, and its value follows
                // onProgressChanged.
                progress.setProgressBarVisible(true);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!fixedTitle && !TextUtils.isEmpty(pageTitle)) {
                    showTitle(pageTitle);
                }
            }
        };
        client.setActivity(this);
        webView.setBrowserCallback(client);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    private void showTitle(String title) {
        QMUIQQFaceView view = topBar.setTitle(title);
        view.setTextColor(ContextCompat.getColor(this, Colors.nc_base_color_black));
        // Every title, from the intent or the page, gets the same black text at size 17.
        view.setTextSize(DisplayUtils.getTextSizeValue(17.0F));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on to the web view after the normal handling.
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view is resumed after the page and paused before it, and it is released before
        // the page is destroyed.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.releaseWebView();
        super.onDestroy();
    }
}
