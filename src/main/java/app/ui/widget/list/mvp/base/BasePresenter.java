package app.ui.widget.list.mvp.base;

import app.ui.widget.list.mvp.BaseView;

/** A presenter that works for the view it is attached to. */
public abstract class BasePresenter {
    private BaseView host;

    public void attach(BaseView view) {
        host = view;
    }

    public void detach() {
        host = null;
    }

    public BaseView getHost() {
        return host;
    }
}
