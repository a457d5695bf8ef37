package app.common.CacheManager.AbstractRequest.AbstractRequest;

/** Marks a holder of the callback classes a module provides. */
public interface ResultCallback {
}
