/*
 * Project list view contract: it returns its Project list and ProjectAdapter, adds, removes and
 * opens projects, refreshes the list, shows or hides empty and loading indicators, redeclares
 * BaseView's onRelease, and exposes a ViewState.
 */
package app.studio.core.ui.feature.contract;

import app.base.mvp.BaseView;
import app.studio.core.ui.adapter.ProjectAdapter;
import app.studio.core.ui.feature.state.ViewState;
import app.studio.core.ui.project.entity.Project;
import java.util.List;

public interface ProjectListView extends BaseView {

    void onShow();

    List<Project> getProjects();

    void addProject(Project project);

    void removeProject(Project project);

    ProjectAdapter getAdapter();

    void refreshList();

    void showEmpty();

    void hideEmpty();

    void showLoading();

    void openProject(Project project);

    void hideLoading();

    @Override
    void onRelease();

    ViewState getViewState();
}
