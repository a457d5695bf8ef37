package app.studio.core.ui.feature.contract;

import app.base.mvp.BaseView;

/** A view with a loading, empty or content state. */
public interface StateView extends BaseView {
}
