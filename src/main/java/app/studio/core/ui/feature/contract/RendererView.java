/*
 * Renderer view contract that loads a DataModel, gets and sets an EditRendererBean, and has its
 * own release method.
 */
package app.studio.core.ui.feature.contract;

import app.base.model.DataModel;
import app.base.mvp.BaseView;
import app.render.core.core.core.contract.EditRendererBean;

public interface RendererView extends BaseView {

    EditRendererBean getEditRendererBean();

    void release();

    void loadModel(DataModel model);

    void setEditRendererBean(EditRendererBean bean);
}
