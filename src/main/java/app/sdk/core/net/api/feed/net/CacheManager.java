package app.sdk.core.net.api.feed.net;

import org.json.JSONObject;

import java.util.List;

/** Turns a page answer into the caller's items; fromNetwork tells live data from cached data. */
public interface CacheManager {
    List<?> convert(JSONObject json, boolean fromNetwork);
}
