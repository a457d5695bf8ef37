/*
 * Contract for the panel: show, hide, close and clear calls, binding to a named presenter, and
 * reading or setting the sticker id, material request and blend.
 */
package app.cutout.core.ui.edit.panel;

import app.cutout.core.ui.edit.screen.blend.CacheEntry;
import app.cutout.core.ui.material.data.item.AbstractRequest;
import app.ui.presenter.BasePresenter;

/** The effect-sticker panel of the cutout editor. */
public interface ViewObserver {
    void close();

    void clear();

    void bind(String name, BasePresenter presenter);

    String getStickerId();

    CacheEntry getGoods();

    void setRequest(AbstractRequest request);

    void setGoods(CacheEntry goods);

    void onShow();

    void onHide();
}
