package app.studio.core.ui.feature.contract;

import app.base.mvp.BaseView;

/** A view that shows one project. */
public interface ProjectView extends BaseView {
}
