package app.camera.core.base;

/** A presenter that talks to its page (the view) between attach and detach. */
public interface MvpPresenter<V> {
    void attachView(V view);

    void detachView();
}
