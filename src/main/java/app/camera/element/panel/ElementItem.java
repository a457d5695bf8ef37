/*
 * Holds one toolbar element's place and state, and turns it into JSON for storage and back. toJson
 * writes every field except drawables, with the bounds as Rect's flattened string. fromJson reads
 * the fields back and uses defaults for anything missing, so the caller sets drawables afterwards.
 * The getters return the item's own Rect and array, so changing what they return changes the item.
 */
package app.camera.element.panel;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One camera toolbar element: its id, icons, place (a free slot's bounds, or an index in the
 * pinned bar) and icon state. Icons are not stored: ElementPanel picks them from the id on load.
 */
public class ElementItem {
    private int id;
    /**
     * Starts as an empty array, not null, so an item read from JSON has no icons until they are
     * set.
     */
    private int[] drawables = new int[0];
    private boolean permanent;
    /**
     * Never null after fromJson, which puts in an empty Rect instead.
     */
    private Rect bounds = new Rect();
    private boolean pinned;
    private int index;
    private int iconState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int[] getDrawables() {
        return drawables;
    }

    public void setDrawables(int[] drawables) {
        this.drawables = drawables;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIconState() {
        return iconState;
    }

    public void setIconState(int iconState) {
        this.iconState = iconState;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("permanent", permanent);
        json.put("pinned", pinned);
        json.put("index", index);
        json.put("iconState", iconState);
        // Stored as Rect.flattenToString, which gives "10 20 110 80" for left 10, top 20, right
        // 110 and bottom 80; unflattenFromString reads it back.
        json.put("bounds", bounds.flattenToString());
        return json;
    }

    public static ElementItem fromJson(JSONObject json) {
        ElementItem item = new ElementItem();
        // Absent keys give 0 or false, so a bare {} gives id 0, not permanent, not pinned, index 0
        // and icon state 0.
        item.setId(json.optInt("id"));
        item.setPermanent(json.optBoolean("permanent"));
        item.setPinned(json.optBoolean("pinned"));
        item.setIndex(json.optInt("index"));
        item.setIconState(json.optInt("iconState"));
        Rect bounds = Rect.unflattenFromString(json.optString("bounds"));
        // unflattenFromString returns null for a missing or malformed string, so such an item gets
        // an empty Rect.
        item.setBounds(bounds == null ? new Rect() : bounds);
        return item;
    }
}
