package app.webview.chooser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import common.text.lookup.internal.StringLookup;

public class ShareLauncher {
    public static void startShareIntent(Context context, String url) {
        boolean hasUrl = !TextUtils.isEmpty(url);
        Intent shareIntent = new Intent(StringLookup.items(""));
        shareIntent.setType(StringLookup.items(""));
        if (hasUrl) {
            shareIntent.putExtra(StringLookup.items(""), url);
        }
        shareIntent.addFlags(268435456);
        try {
            context.startActivity(shareIntent);
        } catch (Exception e) {
        }
    }
}
