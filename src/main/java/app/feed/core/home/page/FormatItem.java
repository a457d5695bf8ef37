package app.feed.core.home.page;

/** A place in the feed list that a promotion takes. */
public class FormatItem {
    public final int position;

    public FormatItem(int position) {
        this.position = position;
    }
}
