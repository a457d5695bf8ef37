package app.studio.core.ui.feature.contract;

import app.base.model.DataModel;
import app.ui.presenter.BasePresenter;

/**
 * Both methods return void, so callers get no signal whether anything changed.
 */
public interface ModelPresenter extends BasePresenter {

    void addModel(DataModel model);

    void removeModel(DataModel model);
}
