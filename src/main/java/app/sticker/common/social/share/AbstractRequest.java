/*
 * Builds the share-target list and sends the share to the app the user picks. The constructor
 * hands this presenter to its view, and loadApps stores the multiple and onlyText flags before it
 * queries apps. baseIntent reads those flags, so showAll and shareTo send the same kind of intent
 * the list was built for only after loadApps has run. fill joins the text with h5Url, and
 * putContent attaches that body and the image URIs.
 */
package app.sticker.common.social.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.sticker.common.social.share.model.CacheManager;

/**
 * Presenter of the share-target picker: lists the phone's apps that take the share and sends the
 * images (and the text) to the one picked, or to the system's own chooser for "more".
 */
public final class AbstractRequest {
    private final Activity activity;
    private final ResultCallback view;
    private ArrayList<String> images;
    private boolean multiple;
    private boolean onlyText;
    /**
     * Set by the caller before loadApps; fill appends it to the text after a space.
     */
    Uri h5Url;

    AbstractRequest(Activity activity, ResultCallback view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    void loadApps(boolean multiple, boolean onlyText) {
        this.multiple = multiple;
        this.onlyText = onlyText;
        ArrayList<CacheManager> apps = new ArrayList<>();
        // Queries with the same intent that will be sent, so each listed activity accepts it.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(baseIntent(), 0)) {
            apps.add(new CacheManager(info.activityInfo.packageName, info.activityInfo.name,
                    info.loadLabel(activity.getPackageManager())));
        }
        view.showShareApps(apps);
    }

    /** Opens the system's chooser over every app that takes the share. */
    public void showAll(String text, boolean finish) {
        activity.startActivity(Intent.createChooser(fill(baseIntent(), text), null));
        if (finish) {
            activity.finish();
        }
    }

    public void shareTo(CacheManager app, String text, boolean finish) {
        Intent intent = fill(baseIntent(), text);
        intent.setComponent(new ComponentName(app.getPackageName(), app.getActivityName()));
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    private Intent baseIntent() {
        return new Intent(multiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND)
                .setType(onlyText ? "text/plain" : "image/*");
    }

    private Intent fill(Intent intent, String text) {
        String link = h5Url == null ? null : h5Url.toString();
        // For example, text "Hi" and link "u" give "Hi u". Null text gives the link alone. When
        // both are null, no EXTRA_TEXT is added.
        String body = text == null ? link : link == null ? text : text + " " + link;
        // A text-only share passes no paths, so no stream is attached.
        return putContent(activity, intent, onlyText ? null : images, multiple, body);
    }

    /** Puts the text and the pictures (through this app's FileProvider, with the read grant) in a send intent. */
    public static Intent putContent(Context context, Intent intent, List<String> paths, boolean multiple, String text) {
        if (text != null && !text.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (paths != null && !paths.isEmpty()) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : paths) {
                uris.add(FileProvider.getUriForFile(context, context.getPackageName(), new File(path)));
            }
            if (multiple) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                // A single send carries only the first URI; any other paths are dropped.
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            }
            // Lets the receiving app read the content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }
}
