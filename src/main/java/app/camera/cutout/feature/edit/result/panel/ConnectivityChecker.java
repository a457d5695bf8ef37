package app.camera.cutout.feature.edit.result.panel;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Consumer;

/**
 * The ad request of a result-panel item: the answer is the item's banner as JSON, handed back on
 * the main thread; parseAd reads it back.
 */
public final class ConnectivityChecker {
    private ConnectivityChecker() {
    }

    public static void requestAd(AdBanner item, Consumer<String> callback) {
        JSONObject response = new JSONObject();
        try {
            response.put("key", item.key);
            response.put("label", item.label);
            response.put("needLogin", item.needLogin);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(response.toString()));
    }

    public static AdBanner parseAd(String response) {
        AdBanner banner = new AdBanner();
        try {
            JSONObject o = new JSONObject(response);
            banner.key = o.optString("key");
            banner.label = o.optString("label");
            banner.needLogin = o.optBoolean("needLogin");
        } catch (JSONException e) {
            banner.needLogin = false;
        }
        return banner;
    }
}
