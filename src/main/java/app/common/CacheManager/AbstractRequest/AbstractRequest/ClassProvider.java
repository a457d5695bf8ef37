package app.common.CacheManager.AbstractRequest.AbstractRequest;

/** Marks a holder of the classes a module provides. */
public interface ClassProvider {
}
