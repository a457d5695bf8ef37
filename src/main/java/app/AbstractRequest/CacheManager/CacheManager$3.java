package app.AbstractRequest.CacheManager;

import sdk.lib.CacheManager.CacheManager.common.StringLookup;

/**
 * Adds nothing to StringLookup and keeps its behavior unchanged.
 */
public final class CacheManager$3 extends StringLookup {
}
