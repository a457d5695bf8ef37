package app.editor.common.ui.menu.enhance.view;

import app.router.link.DeepLinkRouter;

/** A cutout style with a result that is shown (revealed) over the layer or hidden again. */
public class CacheEntry extends DeepLinkRouter {
    public boolean revealed;

    public CacheEntry(String name) {
        super(name);
    }

    public void reveal() {
        revealed = true;
    }

    public void conceal() {
        revealed = false;
    }
}
