/*
 * Presenter contract that receives a ResultCallback through setCallback.
 */
package app.studio.core.ui.feature.contract;

import app.base.callback.ResultCallback;
import app.ui.presenter.Presenter;

public interface CallbackPresenter extends Presenter {

    void setCallback(ResultCallback callback);
}
