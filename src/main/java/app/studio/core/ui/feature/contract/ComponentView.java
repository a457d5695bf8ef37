/*
 * View contract to refresh, reset, set an index and scroll to a position.
 */
package app.studio.core.ui.feature.contract;

import app.base.mvp.BaseView;

public interface ComponentView extends BaseView {

    void refresh();

    void reset();

    void setIndex(int index);

    void scrollTo(int position);
}
