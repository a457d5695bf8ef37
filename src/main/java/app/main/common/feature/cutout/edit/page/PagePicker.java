package app.main.common.feature.cutout.edit.page;

/**
 * The cutout editor's page (layer) picker.
 */
public final class PagePicker {
    private PagePicker() {
    }

    /** Told the position of the page the user picked. */
    public interface OnPageSelectedListener {
        void onPageSelected(int index);
    }
}
