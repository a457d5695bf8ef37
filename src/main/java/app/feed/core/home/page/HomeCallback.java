package app.feed.core.home.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.base.core.util.web.WebLauncher;
import app.feed.core.launch.page.PageConfig;

/** Opens the entry page: in the app's web screen, or in the phone's browser when external. */
public class HomeCallback implements PageConfig.Callback {
    private final String source;
    private final boolean external;

    public HomeCallback(String source, boolean external) {
        this.source = source;
        this.external = external;
    }

    @Override
    public void onPage(Activity activity, String title, String url) {
        if (external) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            WebLauncher.INSTANCE.open(activity, url, source);
        }
    }
}
