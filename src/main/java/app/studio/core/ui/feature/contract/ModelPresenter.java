/*
 * Presenter contract for adding and removing DataModel instances.
 */
package app.studio.core.ui.feature.contract;

import app.base.model.DataModel;
import app.ui.presenter.Presenter;

public interface ModelPresenter extends Presenter {

    void addModel(DataModel model);

    void removeModel(DataModel model);
}
