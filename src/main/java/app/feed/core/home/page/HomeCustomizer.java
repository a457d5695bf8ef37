package app.feed.core.home.page;

import android.app.ProgressDialog;

import app.feed.core.launch.page.PageConfig;

/** The entry page's loading dialog: a spinner with a word of waiting. */
public class HomeCustomizer implements PageConfig.Customizer {
    @Override
    public void customize(ProgressDialog dialog) {
        dialog.setMessage("加载中…");
        dialog.setCanceledOnTouchOutside(false);
    }
}
