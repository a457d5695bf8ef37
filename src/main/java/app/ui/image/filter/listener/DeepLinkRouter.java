package app.ui.image.filter.listener;

/** Listens to zoom changes of the layer canvas (ImageEditView.setOnScaleChangeListener). */
public interface DeepLinkRouter {
}
