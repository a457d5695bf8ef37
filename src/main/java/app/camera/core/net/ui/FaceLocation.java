/*
 * Immutable face box in picture coordinates, with edge getters and a JSON form for requests.
 */
package app.camera.core.net.ui;

import org.json.JSONException;
import org.json.JSONObject;

/** A face's box in the picture, corners (x1, y1) and (x2, y2). */
public final class FaceLocation {
    public final int x1;
    public final int y1;
    public final int x2;
    public final int y2;

    public FaceLocation(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * The getters only rename the corners; nothing orders them, so getLeft can exceed getRight if
     * the box was built that way.
     */
    public int getLeft() {
        return x1;
    }

    public int getTop() {
        return y1;
    }

    public int getRight() {
        return x2;
    }

    public int getBottom() {
        return y2;
    }

    /**
     * A box from (10, 20) to (110, 140) becomes {"x1":10,"y1":20,"x2":110,"y2":140}.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("x1", x1).put("y1", y1).put("x2", x2).put("y2", y2);
    }
}
