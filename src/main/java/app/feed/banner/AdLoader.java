package app.feed.banner;

import org.json.JSONObject;

/**
 * The floating operation ad of the home feed: its picture, the page (action 0, a web page) or
 * deep link (action 1) that a tap opens, its width as a share of the screen, its height as
 * numerator/denominator of its width, and its bottom as a share of the screen height.
 */
public class AdLoader {
    private final String adId;
    private final int action;
    private final String targetUrl;
    private final String imageUrl;
    private final float ratio;
    private final float scale;
    private final int numerator;
    private final int denominator;
    private final boolean visible;

    public AdLoader(JSONObject o) {
        adId = o.optString("id");
        action = o.optInt("action");
        targetUrl = o.optString("targetUrl");
        imageUrl = o.optString("imageUrl");
        ratio = (float) o.optDouble("ratio", 0);
        scale = (float) o.optDouble("scale", 0.2);
        numerator = o.optInt("numerator");
        denominator = o.optInt("denominator");
        visible = o.optBoolean("visible", true);
    }

    public String getAdId() {
        return adId;
    }

    public int getAction() {
        return action;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getRatio() {
        return ratio;
    }

    public float getScale() {
        return scale;
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }

    public boolean isVisible() {
        return visible;
    }
}
