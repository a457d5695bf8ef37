package app.ui.image.filter.mask;

/** The layer canvas as a corner handle's touch listener receives it. */
public interface AdTypes extends ImageEditView {
}
