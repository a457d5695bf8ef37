/*
 * Broadcasts attribution values to subscribers through the platform Observable mechanism: publish
 * marks the bus changed and pushes the value, and each AttributionObserver unwraps it into a typed
 * callback. Notification runs synchronously on the publishing thread.
 */
package app.splash;

import java.util.Observable;
import java.util.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class AttributionBus extends Observable {

    public static final AttributionBus instance = new AttributionBus();

    public final void publish(UserAttribution.AttributionType attribution) {
        Intrinsics.checkNotNullParameter(attribution,"attribution");
        // notifyObservers does nothing unless the changed flag is set, so this call must come
        // first.
        setChanged();
        notifyObservers(attribution);
    }

    public final void subscribe(AttributionObserver observer) {
        Intrinsics.checkNotNullParameter(observer,"observer");
        addObserver(observer);
    }

    public abstract static class AttributionObserver implements Observer {
        @Override
        public final void update(Observable observable, Object arg) {
            Intrinsics.checkNotNullParameter(observable,"observable");
            Intrinsics.checkNotNullParameter(arg,"arg");
            // The cast throws if an argument other than an AttributionType is passed.
            UserAttribution.AttributionType attribution = (UserAttribution.AttributionType) arg;
            this.update((AttributionBus) observable, attribution);
        }

        public abstract void update(AttributionBus bus, UserAttribution.AttributionType attribution);
    }
}
