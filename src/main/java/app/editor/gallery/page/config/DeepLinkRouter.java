package app.editor.gallery.page.config;

/** A gallery page going from one page (from) to another (to). */
public class DeepLinkRouter extends EditSessionOption {
    public final String to;

    public DeepLinkRouter(String from, String to) {
        super(from, false);
        this.to = to;
    }
}
