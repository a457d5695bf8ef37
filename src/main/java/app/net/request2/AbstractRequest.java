package app.net.request2;

import java.util.LinkedHashSet;
import java.util.Set;

/** The nonces of the requests built lately, so none is sent twice (the oldest is dropped past 256). */
public final class AbstractRequest {
    private static final AbstractRequest INSTANCE = new AbstractRequest();
    private final Set<String> nonces = new LinkedHashSet<>();

    private AbstractRequest() {
    }

    public static AbstractRequest getInstance() {
        return INSTANCE;
    }

    /** False when the nonce was used already. */
    public synchronized boolean track(String nonce) {
        if (!nonces.add(nonce)) return false;
        if (nonces.size() > 256) nonces.remove(nonces.iterator().next());
        return true;
    }
}
