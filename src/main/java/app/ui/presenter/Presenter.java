/*
 * Contract for a UI presenter. It receives an operation object and a UI session, and it is shown
 * and hidden through visibility and resume or pause calls. It builds its view from a
 * LayoutInflater and reports a minimum drag height from its parent container. BasePresenter
 * supplies the shared implementation.
 */
package app.ui.presenter;

import android.view.LayoutInflater;
import android.view.View;

import app.ui.session.UiSession;

public interface Presenter<IOperation> {
    /*********************************************************************************************************************
     *  生命周期 (1)
     ********************************************************************************************************************/
    void setOperation(IOperation o);
    /**
     * Returns what setOperation last stored; BasePresenter keeps it in a public field, so it may
     * also be assigned directly.
     */
    IOperation getOperation();

    /*********************************************************************************************************************
     *  展示生命周期
     ********************************************************************************************************************/
    void onResume();
    /**
     * BasePresenter forwards this to PresenterHelper.handlePause, while onResume does nothing
     * there.
     */
    void onPause();
    /**
     * In BasePresenter this only records a flag; it does not show or hide the view itself.
     */
    void setVisible(boolean visible);
    boolean isVisible();

    /*********************************************************************************************************************
     *  生命周期 (2)
     ********************************************************************************************************************/
    void setSession(UiSession session);
    UiSession getSession();

    /*********************************************************************************************************************
     *  处理事件
     ********************************************************************************************************************/
    boolean onBackPressed();

    /*********************************************************************************************************************
     *  创建 View
     ********************************************************************************************************************/
    View createView(LayoutInflater li);

    /**
     * BasePresenter.createView calls this each time it returns a view, including when the cached
     * view is reused, and not when there is no layout.
     */
    void onViewCreated();

    void onViewDestroyed();

    /**
     * BasePresenter's default does nothing, so subclasses release their own resources here.
     */
    void onDestroy();

    /*********************************************************************************************************************
     *  拖动时的最小高度，按父容器的高度计算。
     ********************************************************************************************************************/
    int getDragMinHeight(View parentContainerView);
}
