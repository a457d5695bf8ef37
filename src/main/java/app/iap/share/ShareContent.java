package app.iap.share;

import android.graphics.Bitmap;

/** A web page to share: its link, title, text and a picture that goes with it; to moments or to a chat. */
public final class ShareContent {
    public final boolean toMoments;
    public final String text;
    public final Bitmap thumb;
    public final String url;
    public final String title;

    private ShareContent(boolean toMoments, String text, Bitmap thumb, String url, String title) {
        this.toMoments = toMoments;
        this.text = text;
        this.thumb = thumb;
        this.url = url;
        this.title = title;
    }

    public static ShareContent create(boolean toMoments, String text, Bitmap thumb, String url, String title) {
        return new ShareContent(toMoments, text, thumb, url, title);
    }
}
