/*
 * Stand-in for the H5 activity pages' server (UrlConfig.getHomeUrl, "h5/"): a GET of h5/{placement}
 * gives the placement's page, whose buttons call the app's JS bridge (h5Bridge); a POST is one of
 * the page's requests, taken when it is a JSON object naming its placement ("from").
 */
package stubs.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class H5Pages {
    private H5Pages() {
    }

    static void register() {
        StubServer.route("/h5/", request -> {
            if ("POST".equals(request.method)) {
                try {
                    JSONObject body = new JSONObject(request.bodyText());
                    if (!body.optString("from").isEmpty()) {
                        return StubServer.Response.json("{\"code\":0,\"msg\":\"ok\",\"data\":{}}");
                    }
                } catch (JSONException e) {
                    // answered as a refused request below
                }
                return StubServer.Response.json("{\"code\":400,\"msg\":\"no placement\",\"data\":null}");
            }
            String placement = request.path.substring("/h5/".length()).replaceAll("[^A-Za-z0-9_-]", "");
            String page = "<html><head><title>" + placement + "</title></head><body><h1>" + placement + "</h1>"
                    + "<button onclick=\"h5Bridge.showRewardGroup('draw','" + placement + "','draw','','1')\">draw</button>"
                    + "<button onclick=\"h5Bridge.request('all','" + placement + "','prize','0','','draw','0','1')\">prize</button>"
                    + "<button onclick=\"h5Bridge.share(location.href,document.title,'')\">share</button>"
                    + "</body></html>";
            return new StubServer.Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }
}
