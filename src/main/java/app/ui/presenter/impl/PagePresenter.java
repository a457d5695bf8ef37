/*
 * Presenter for a Page operation with no layout, so createView returns null and onViewCreated
 * never runs. Its session is set in the constructor and its view callbacks are empty.
 */
package app.ui.presenter.impl;

import android.view.View;

import app.ui.model.Page;
import app.ui.presenter.BasePresenter;
import app.ui.session.UiSession;

public class PagePresenter
        extends BasePresenter<Page> {

    public PagePresenter(UiSession session) {
        super();
        this.session = session;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onViewDestroyed() {

    }

    /**
     * Returns 0 instead of the percentage calculation, so no resource or container height is read.
     */
    @Override
    public int getDragMinHeight(View view) {
        return 0;
    }
}
