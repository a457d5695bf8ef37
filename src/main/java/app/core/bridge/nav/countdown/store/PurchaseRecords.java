package app.core.bridge.nav.countdown.store;

import android.app.Application;

/** Watches the user's purchases from start-up; the records come from the billing stand-in. */
public final class PurchaseRecords {
    private Application application;

    public void init(Application app) {
        this.application = app;
    }
}
