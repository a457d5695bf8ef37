package app.editor.gallery.page.config;

/** A gallery page that picks a photo for a tool (its name) and whether it picks several. */
public class EditSessionOption {
    public final String page;
    public final boolean multiple;

    public EditSessionOption(String page, boolean multiple) {
        this.page = page;
        this.multiple = multiple;
    }
}
