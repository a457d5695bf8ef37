package app.editor.gallery.page.config;

/** A gallery page going from one page to another, as a second entry. */
public class AdSlot extends DeepLinkRouter {
    public AdSlot(String from, String to) {
        super(from, to);
    }
}
