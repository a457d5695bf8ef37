package photoeditor.core.editor.ui.panel.listener;

/** The panels' shared step: a page picked outright counts as scrolled fully onto it. */
public final class PanelListenerDefaults {
    private PanelListenerDefaults() {
    }

    public static void applyPosition(PanelListener listener, int tab) {
        listener.onPageScrolled(tab, 0f, tab);
    }
}
