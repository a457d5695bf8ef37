/*
 * Editor view contract with show, refresh and reset hooks, integer setters for progress, mode and
 * selection, and getters for its DataModel and Panel.
 */
package app.studio.core.ui.feature.contract;

import app.base.model.DataModel;
import app.base.mvp.BaseView;
import app.studio.core.ui.feature.component.panel.Panel;

public interface EditorView extends BaseView {

    void onShow();

    void refresh();

    DataModel getDataModel();

    void reset();

    void setProgress(int progress);

    void setMode(int mode);

    void setSelection(int selection);

    Panel getPanel();
}
