package app.ui.image.filter.listener;

/** Listens to the end of an animated zoom (ImageEditView.animateScale). */
public interface ScaleAnimationListener {
}
