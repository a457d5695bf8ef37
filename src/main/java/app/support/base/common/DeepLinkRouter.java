package app.support.base.common;

import android.content.Context;

import app.deeplink.DeepLinkNavigator;

/** The app's router for links that the web and router SDKs hand on: they open where the app's links go. */
public class DeepLinkRouter {
    public void open(Context context, String link) {
        DeepLinkNavigator.navigate(link, context, "router");
    }
}
