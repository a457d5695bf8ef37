/*
 * Base presenter that keeps the session, operation, lazily inflated view, visibility, an integer
 * state and a drag offset in public fields with plain accessors. createView inflates the layout
 * once and reuses it. Back presses and pause are handed to PresenterHelper, while onDestroy and
 * onResume do nothing by default. getId reads the id from the session and reports 0 while none is
 * set.
 */
package app.ui.presenter;

import android.view.LayoutInflater;
import android.view.View;

import app.ui.session.UiSession;

public abstract class BasePresenter<IOperation> implements Presenter<IOperation> {
    public Binder binder;
    public View view;
    public UiSession session;
    public IOperation operation;
    /**
     * -1 is the state before setState is first called.
     */
    public int state = -1;
    public int dragOffset = 0;

    public int getDragOffset() {
        return dragOffset;
    }

    public void setBinder(Binder binder) {
        this.binder = binder;
    }

    public boolean visible;

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * @return 返回 0 表示没有 view（不需要布局文件），此时 createView 返回 null。
     */
    public abstract int getLayoutId();

    public int getState() {
        return state;
    }

    /** The id of the session the presenter is shown for; 0 before it has one. */
    public int getId() {
        return session == null ? 0 : session.id;
    }

    @Override
    public int getDragMinHeight(View parentContainerView) {
        int percent =
                parentContainerView.getContext().getResources().getInteger(app.res.R.integer.drag_min_height_percent);
        int height = parentContainerView.getHeight();
        // Integer math truncates: a 1000-pixel container with percent 35 gives 350, and 999 with
        // 35 gives 349 (34965 / 100); a container not yet laid out has height 0 and gives 0.
        return height * percent / 100;
    }

    public IOperation getOperation() {
        return operation;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDragOffset(int offset) {
        this.dragOffset = offset;
    }

    /**
     * 创建可复用的 View。
     */
    public View createView(LayoutInflater li) {
        // Once inflated the view is cached, so later calls skip inflation; when getLayoutId
        // returns 0 nothing is inflated, view stays null and onViewCreated is not called.
        if (view == null) {
            if (getLayoutId() == 0) {
                return null;
            }
            // Inflated with a null parent, so the root's XML layout parameters are not applied
            // until the caller adds it to a container.
            view = li.inflate(getLayoutId(), null);
        }
         // Runs on every call that returns a view, including reuse of the cached one, so
         // implementations must tolerate repeated calls.
         onViewCreated();
        return view;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public UiSession getSession() {
        return session;
    }

    @Override
    public void setOperation(IOperation o) {
        this.operation = o;
    }

    public void setSession(UiSession session) {
        this.session = session;
    }

    @Override
    public boolean onBackPressed() {
        return PresenterHelper.handleBackPressed(this);
    }

    @Override
    public void onDestroy() {
        // default do nothing.
    }





    @Override
    public void onPause() {
        PresenterHelper.handlePause(this);
    }

    @Override
    public void onResume() {
        // default do nothing.
    }
}
