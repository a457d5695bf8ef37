/*
 * Gathers the gallery page's settings in a Builder whose setters only store values, then turns
 * them into a GalleryOptions whose fields cannot be reassigned after construction. getDialog
 * copies the builder's current values into a new object on each call. One builder can therefore
 * produce several option sets, and later setter calls don't reach objects already built. Settings
 * never set stay null or false.
 */
package app.editor.gallery.option.builder;

import app.editor.gallery.page.config.EditSessionOption;
import app.editor.gallery.page.config.PageDecorator;
import app.editor.gallery.page.config.PickCallback;

/** How the gallery page opens: its page, title, and whether a tap outside or back closes it. */
public final class GalleryOptions {
    public final EditSessionOption page;
    public final String title;
    public final boolean canceledOnTouch;
    public final boolean fullScreen;
    public final boolean dismissable;
    public final PickCallback callback;
    public final PageDecorator decorator;

    private GalleryOptions(Builder b) {
        page = b.page;
        title = b.title;
        canceledOnTouch = b.canceledOnTouch;
        fullScreen = b.fullScreen;
        dismissable = b.dismissable;
        callback = b.callback;
        decorator = b.decorator;
    }

    public static final class Builder {
        private EditSessionOption page;
        private String title;
        private boolean canceledOnTouch;
        private boolean fullScreen;
        private boolean dismissable;
        private PickCallback callback;
        private PageDecorator decorator;

        public void setOptionPage(EditSessionOption page) { this.page = page; }
        public void setTitleText(String title) { this.title = title; }
        public void setCanceledOnTouch(boolean v) { this.canceledOnTouch = v; }
        public void setFullScreen(boolean v) { this.fullScreen = v; }
        public void setDismissable(boolean v) { this.dismissable = v; }
        public void setCallback(PickCallback callback) { this.callback = callback; }
        public void setDecorator(PageDecorator decorator) { this.decorator = decorator; }

        /**
         * Each call returns a new object and leaves the builder as it was.
         */
        public GalleryOptions getDialog() {
            return new GalleryOptions(this);
        }
    }
}
