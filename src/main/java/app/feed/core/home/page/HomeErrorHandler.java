package app.feed.core.home.page;

import android.app.Activity;
import android.widget.Toast;

import app.feed.core.launch.page.PageConfig;

/** Tells the user that the entry page could not be loaded. */
public class HomeErrorHandler implements PageConfig.ErrorHandler {
    @Override
    public void onError(Activity activity, Exception error) {
        Toast.makeText(activity, "页面加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
