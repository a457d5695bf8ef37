package promo.core.data.banner;

import org.json.JSONObject;

/**
 * One item of the home feed or the promotion list: a picture with a title and the link (web page
 * or deep link) that a tap opens; classifyId files it under a category.
 */
public class BannerInfo {
    public final String id;
    public final String title;
    public final String imageUrl;
    public final String link;
    public final int classifyId;

    public BannerInfo(String id, String title, String imageUrl, String link, int classifyId) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
        this.classifyId = classifyId;
    }

    public static BannerInfo fromJson(JSONObject o) {
        return new BannerInfo(o.optString("id"), o.optString("title"), o.optString("imageUrl"),
                o.optString("link"), o.optInt("classifyId"));
    }
}
