package app.material.tab;

import app.editor.ui.panel.material.model.CameraCallbacks;

/** What the material bar tells its page. */
public interface MaterialTabListener {
    void onTabSelected(CameraCallbacks material);

    void onExchangeGenderClick();

    void onBottomToolsClick();
}
