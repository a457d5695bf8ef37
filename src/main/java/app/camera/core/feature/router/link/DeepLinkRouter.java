package app.camera.core.feature.router.link;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.minomex.MainActivity;

/** Opens the app's own xapplink:// pages, telling the page where the user came from. */
public final class DeepLinkRouter {
    private DeepLinkRouter() {
    }

    /** False when no page of the app answers the link. */
    public static boolean open(Context context, String link, String from, String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setPackage(context.getPackageName())
                .putExtra("from_source", from)
                .putExtra("source", source);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * A page that closes as the last of its task brings the main screen back first, so that the
     * user stays in the app; withAnimation keeps the system's transition for it.
     */
    public static void finishWithTransition(Activity activity, boolean withAnimation) {
        if (!activity.isTaskRoot()) return;
        activity.startActivity(new Intent(activity, MainActivity.class));
        if (!withAnimation) activity.overridePendingTransition(0, 0);
    }
}
