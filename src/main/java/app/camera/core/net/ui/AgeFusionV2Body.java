/*
 * Carries the fields of a second-version age-fusion request and copies them into the JSON object
 * passed to invoke, returning Unit so it can serve as a Kotlin body-filling function. Unlike the
 * first version it has no id or face box, and it sends aid and mid directly.
 */
package app.camera.core.net.ui;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Fills the request of FaceApi.ageFusionV2. */
public final class AgeFusionV2Body implements Function1<JSONObject, Unit> {
    public final String aid;
    public final String mid;
    public final String thirdAid;
    public final int coeff;
    public final String gender;
    public final String mimeType;
    public final String locationX;
    public final String locationY;

    public AgeFusionV2Body(String aid, String mid, String thirdAid, int coeff, String gender, String mimeType, String locationX, String locationY) {
        this.aid = aid;
        this.mid = mid;
        this.thirdAid = thirdAid;
        this.coeff = coeff;
        this.gender = gender;
        this.mimeType = mimeType;
        this.locationX = locationX;
        this.locationY = locationY;
    }

    @Override
    public Unit invoke(JSONObject json) {
        try {
            // coeff goes out as a JSON number, while locationX and locationY go out as strings;
            // mimeType keeps its camel-case key beside the snake-case third_aid, so the keys must
            // be copied exactly when changed.
            json.put("aid", aid).put("mid", mid).put("third_aid", thirdAid).put("coeff", coeff).put("gender", gender)
                    .put("mimeType", mimeType).put("locationX", locationX).put("locationY", locationY);
        } catch (JSONException e) {
            // JSONException is checked, and Function1.invoke declares none, so it is rethrown as
            // an unchecked exception.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
