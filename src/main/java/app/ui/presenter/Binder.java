/*
 * Callback that receives a presenter to bind; BasePresenter stores one through setBinder.
 */
package app.ui.presenter;

public interface Binder {
    void bind(Presenter p);
}
