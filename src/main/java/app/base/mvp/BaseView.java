package app.base.mvp;

/** The screen side of a studio presenter; released when its screen goes. */
public interface BaseView {
    void onRelease();
}
