package app.editor.gallery.page.config;

/** What the gallery page does with a picked photo (the default: open it for editing). */
public class PickCallback {
}
