package app.studio.core.ui.cutout.dialog;

/** The menu pages' shared step: a page picked outright counts as scrolled fully onto it. */
public final class AdManager2 {
    private AdManager2() {
    }

    public static void notifyPageSelected(MenuRenderer renderer, int position) {
        renderer.onPageScrolled(position, 0f, position);
    }
}
