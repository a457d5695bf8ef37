/*
 * Launches a share intent with a fixed action and type, attaching the url as an extra only when it
 * is non-empty, and silently drops any launch failure.
 */
package app.webview.chooser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import guard.runtime.system.text.StringDecoder;

public class ShareLauncher {
    public static void startShareIntent(Context context, String url) {
        boolean hasUrl = !TextUtils.isEmpty(url);
        Intent shareIntent = new Intent(StringDecoder.items(""));
        shareIntent.setType(StringDecoder.items(""));
        if (hasUrl) {
            shareIntent.putExtra(StringDecoder.items(""), url);
        }
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an activity.
        shareIntent.addFlags(268435456);
        try {
            context.startActivity(shareIntent);
        } catch (Exception e) {
        }
    }
}
