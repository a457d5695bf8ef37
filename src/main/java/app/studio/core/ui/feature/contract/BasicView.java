/*
 * View contract that adds a single onShow hook to BaseView.
 */
package app.studio.core.ui.feature.contract;

import app.base.mvp.BaseView;

public interface BasicView extends BaseView {

    void onShow();
}
