package app.base.core.util.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.sticker.WebActivity;

/** Opens a web page in the app's web screen; the page gives the title. The source is who asked. */
public final class WebLauncher {
    public static final WebLauncher INSTANCE = new WebLauncher();

    private WebLauncher() {
    }

    public void open(Context context, String url, String source) {
        Intent intent = WebActivity.createIntent(context, null, url);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
