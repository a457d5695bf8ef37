package app.iap.web.ui.fragment.support;

/** A web page fragment of the purchase flow: its page hooks; refresh reloads it after a purchase. */
public interface IapWebFragmentSupport {
    default void onPrepare() {
    }

    default void onRelease() {
    }

    default void onReset() {
    }

    default void refresh() {
    }
}
