package app.main.common.feature.cutout.dialog;

import app.ui.presenter.Presenter;

/**
 * Told the page (presenter) the user picked in the cutout editor's page list.
 */
public interface CacheEntry {
    void onSelect(Presenter presenter);
}
