package app.main.module.feature.model.response.data.template;

import org.json.JSONObject;

/**
 * A cutout template as the template server lists it: a preview, the zip of its layers, its
 * category, and whether it is locked (unlocked by a reward ad), new or a favourite.
 */
public final class CutoutTemplate {
    public long id;
    public String name;
    public String preview;
    public String zipUrl;
    public long classifyId;
    public boolean locked;
    public boolean isNew;
    public boolean collected;

    public static CutoutTemplate parse(JSONObject json, long classifyId) {
        CutoutTemplate template = new CutoutTemplate();
        template.id = json.optLong("id");
        template.name = json.optString("name");
        template.preview = json.optString("preview");
        template.zipUrl = json.optString("zipUrl");
        template.classifyId = json.optLong("classifyId", classifyId);
        template.locked = json.optBoolean("locked");
        template.isNew = json.optBoolean("isNew");
        template.collected = json.optBoolean("collected");
        return template;
    }
}
