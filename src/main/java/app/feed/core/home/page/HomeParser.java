package app.feed.core.home.page;

import org.json.JSONObject;

import app.feed.core.launch.page.PageConfig;

/** Reads the entry page's link from the feed host's answer: data.url, which must be there. */
public class HomeParser implements PageConfig.Parser {
    @Override
    public String parse(String body) throws Exception {
        String url = new JSONObject(body).getJSONObject("data").optString("url");
        if (url.isEmpty()) throw new IllegalStateException("no page url");
        return url;
    }
}
