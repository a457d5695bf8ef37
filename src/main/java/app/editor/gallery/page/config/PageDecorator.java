package app.editor.gallery.page.config;

/** The look of the gallery page opened from settings (the default one). */
public class PageDecorator {
}
