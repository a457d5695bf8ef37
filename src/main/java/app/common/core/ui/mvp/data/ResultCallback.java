package app.common.core.ui.mvp.data;

import app.ui.widget.list.mvp.BaseView;
import app.ui.widget.list.mvp.base.BasePresenter;

/** A presenter of a screen: started by its screen, working for the view attached to it. */
public abstract class ResultCallback extends BasePresenter {
    public BaseView getHostView() {
        return getHost();
    }

    public void onStart() {
    }
}
