package app.ads.sdk.adapter;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import adapter.nativead.mediation.base.request.AbstractRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs the ad requests of one kind for a scope (a page): one request at a time, and an ad preloaded
 * for the scope is handed out first. A request while one runs either waits for that one (suspend)
 * or cancels it.
 */
public abstract class AdRunner<T> {
    private static final Map<Class<?>, Map<Object, AbstractRequest>> RUNNING = new HashMap<>();
    private static final Map<Class<?>, Map<Object, Object>> READY = new HashMap<>();

    private Map<Object, AbstractRequest> running() {
        synchronized (RUNNING) {
            return RUNNING.computeIfAbsent(getClass(), k -> new WeakHashMap<>());
        }
    }

    private Map<Object, Object> ready() {
        synchronized (READY) {
            return READY.computeIfAbsent(getClass(), k -> new WeakHashMap<>());
        }
    }

    public AbstractRequest request(Object scope, Function1<Function1<? super T, Unit>, ? extends AbstractRequest> start,
                                   boolean suspendIfRunning, Function1<? super T, Unit> result) {
        T waiting = take(scope);
        if (waiting != null) {
            result.invoke(waiting);
            return AbstractRequest.Companion.empty();
        }
        Map<Object, AbstractRequest> running = running();
        synchronized (running) {
            AbstractRequest current = running.get(scope);
            if (current != null && !current.isCancelled()) {
                if (suspendIfRunning) return current;
                current.cancel();
            }
            AbstractRequest[] mine = new AbstractRequest[1];
            boolean[] done = new boolean[1];
            mine[0] = start.invoke(ad -> {
                synchronized (running) {
                    done[0] = true;
                    if (running.get(scope) == mine[0]) running.remove(scope);
                }
                result.invoke(ad);
                return Unit.INSTANCE;
            });
            if (!done[0]) running.put(scope, mine[0]);
            return mine[0];
        }
    }

    /** Preloads an ad for the scope; a load that fails leaves nothing. */
    public void register(Object scope, Function1<Function1<? super T, Unit>, Unit> preload) {
        Map<Object, Object> ready = ready();
        preload.invoke(ad -> {
            if (ad != null) {
                synchronized (ready) {
                    ready.put(scope, ad);
                }
            }
            return Unit.INSTANCE;
        });
    }

    /** Takes out the ad preloaded for the scope, or null. */
    @SuppressWarnings("unchecked")
    public T take(Object scope) {
        Map<Object, Object> ready = ready();
        synchronized (ready) {
            return (T) ready.remove(scope);
        }
    }

    public boolean has(Object scope) {
        Map<Object, Object> ready = ready();
        synchronized (ready) {
            return ready.containsKey(scope);
        }
    }
}
