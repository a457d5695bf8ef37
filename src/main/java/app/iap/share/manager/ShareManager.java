package app.iap.share.manager;

import android.app.Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.camera.core.feature.share.ShareHelper;
import app.common.core.data.storage.image.ImageSaver;
import app.iap.share.ShareContent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shares a web page through the app's share picker: the text with the link, and the page's picture
 * kept in the cache; the callback runs once the picker is open.
 */
public final class ShareManager {
    public static final Companion Companion = new Companion();
    private static final ShareManager INSTANCE = new ShareManager();

    public static final class Companion {
        public ShareManager getInstance() {
            return INSTANCE;
        }
    }

    public void share(Activity activity, ShareContent content, Function0<Unit> callback) {
        List<String> paths = new ArrayList<>();
        if (content.thumb != null) {
            try {
                paths.add(ImageSaver.save(activity, content.thumb, false));
            } catch (IOException e) {
                // shared without its picture
            }
        }
        String text = content.url == null || content.url.isEmpty() ? content.text
                : (content.text == null || content.text.isEmpty() ? content.url : content.text + "\n" + content.url);
        ShareHelper.share(activity, text, content.title, content.url, paths, content.toMoments);
        callback.invoke();
    }
}
