package app.main.module.feature;

import org.json.JSONObject;

/**
 * The template list's parts: its tags.
 */
public final class TemplateList {

    /** A tag (category) of the template list. */
    public static final class CutoutTemplate {
        public long id;
        public String name;

        public static CutoutTemplate parse(JSONObject json) {
            CutoutTemplate tag = new CutoutTemplate();
            tag.id = json.optLong("id");
            tag.name = json.optString("name");
            return tag;
        }
    }
}
