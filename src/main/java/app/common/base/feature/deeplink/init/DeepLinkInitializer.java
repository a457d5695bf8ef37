/*
 * Registers itself as the deep-link navigator's navigation. A link becomes an ACTION_VIEW intent
 * limited to this app's package and resolved to one of its activities, and navigate starts that
 * activity with the source as an extra. canHandle and navigate share the same resolution, so
 * navigate silently drops any link that canHandle would reject.
 */
package app.common.base.feature.deeplink.init;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.feature.navigation.api.DeepLinkNavigation;
import app.deeplink.DeepLinkNavigator;

/**
 * Hands the deep-link navigator its navigation: a link opens the app's own activity whose
 * intent filter in the manifest takes it.
 */
public final class DeepLinkInitializer implements DeepLinkNavigation {
    public static final String EXTRA_SOURCE = "deeplink_source";
    private final Context context;

    private DeepLinkInitializer(Context context) {
        this.context = context;
    }

    public static void init(Application application) {
        DeepLinkNavigator.companion.setNavigationObject(new DeepLinkInitializer(application));
    }

    private Intent intentFor(String link) {
        // setPackage keeps resolution inside this app; when no activity matches, resolveActivity
        // gives null, which both callers treat as not handled.
        Intent intent = new Intent(Intent.ACTION_VIEW, parseUri(link)).setPackage(context.getPackageName());
        ComponentName target = intent.resolveActivity(context.getPackageManager());
        return target == null ? null : intent.setComponent(target);
    }

    @Override
    public boolean canHandle(String link) {
        return intentFor(link) != null;
    }

    @Override
    public Uri parseUri(String link) {
        return Uri.parse(link);
    }

    @Override
    public void navigate(Context from, String link, int requestCode, String source, boolean newTask) {
        Intent intent = intentFor(link);
        if (intent == null) {
            return;
        }
        intent.putExtra(EXTRA_SOURCE, source);
        // A context that is not an Activity, such as the application, has no task to start into,
        // so it needs FLAG_ACTIVITY_NEW_TASK.
        if (newTask || !(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A negative request code means no result is wanted, and only an Activity can receive one.
        if (requestCode >= 0 && from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
    }
}
