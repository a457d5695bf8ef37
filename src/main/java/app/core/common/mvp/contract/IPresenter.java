package app.core.common.mvp.contract;

/** A presenter: it lets its tasks go when its view goes. */
public interface IPresenter {
    void release();
}
