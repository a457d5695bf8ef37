/*
 * Filter view contract that refreshes its filters, applies a chosen FilterItem and exposes a
 * Project through getProject.
 */
package app.studio.core.ui.feature.contract;

import app.base.mvp.BaseView;
import app.studio.core.ui.feature.component.filter.FilterItem;
import app.studio.core.ui.project.entity.Project;

public interface FilterView extends BaseView {

    void onShow();

    void updateFilters();

    void applyFilter(FilterItem filterItem);

    Project getProject();
}
