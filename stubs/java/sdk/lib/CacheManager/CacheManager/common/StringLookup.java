package sdk.lib.CacheManager.CacheManager.common;

/** Stand-in for the account SDK's event listener base, whose events the app does not override. */
public class StringLookup {
}
