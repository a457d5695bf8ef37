package app.ui.image.filter.lookup;

/** Hears whether the hand-write view's tool and cancel buttons have something to act on. */
public interface StringLookup {
    void onCancelChanged(boolean enabled);

    void onToolChanged(boolean enabled);
}
