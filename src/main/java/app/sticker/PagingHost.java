package app.sticker;

/** The host of a paged list, told whether its list is moving (dragged or settling). */
public class PagingHost {
    public boolean scrolling;

    public static void setScrolling(PagingHost host, boolean scrolling) {
        host.scrolling = scrolling;
    }
}
