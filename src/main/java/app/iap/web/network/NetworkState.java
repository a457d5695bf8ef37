package app.iap.web.network;

import app.core.bridge.net.ConnectionState;

/** The store page's network state. */
public final class NetworkState {
    private NetworkState() {
    }

    /** Whether the device is online, and the time the page last took the network up again. */
    public static final class Monitor {
        public static final Monitor INSTANCE = new Monitor();

        public long reconnectedAt;

        private Monitor() {
        }

        public boolean isConnected() {
            return ConnectionState.isConnected();
        }

        public void reconnect() {
            reconnectedAt = System.currentTimeMillis();
        }
    }
}
