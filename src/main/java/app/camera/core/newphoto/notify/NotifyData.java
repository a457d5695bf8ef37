/*
 * Immutable notice read from the settings JSON, whose fields are read through getters.
 */
package app.camera.core.newphoto.notify;

import org.json.JSONObject;

/** One notice: its notification id, its kind (handed to the app it opens) and its words. */
public class NotifyData {
    private final int id;
    private final int type;
    private final String title;
    private final String text;

    public NotifyData(int id, int type, String title, String text) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.text = text;
    }

    public static NotifyData fromJson(JSONObject json) {
        // Missing keys give 0 for id and type and an empty string for title and text, so a notice
        // without an id posts as notification 0.
        return new NotifyData(json.optInt("id"), json.optInt("type"), json.optString("title"), json.optString("text"));
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
