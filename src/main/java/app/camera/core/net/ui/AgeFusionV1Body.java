/*
 * Holds the fields of one age-fusion request and, when the request is built, writes them into the
 * JSON object it is handed. The face box is added only when one was given. The Kotlin Function1
 * shape lets a caller pass this object as the body-filling lambda, and Unit is returned because
 * that type needs a value.
 */
package app.camera.core.net.ui;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Fills the request of FaceApi.ageFusion. */
public final class AgeFusionV1Body implements Function1<JSONObject, Unit> {
    public final int type;
    public final String coeff;
    public final String gender;
    public final String id;
    public final String thirdAid;
    public final String thirdMid;
    public final FaceLocation faceLocation;

    public AgeFusionV1Body(int type, String coeff, String gender, String id, String thirdAid, String thirdMid, FaceLocation faceLocation) {
        this.type = type;
        this.coeff = coeff;
        this.gender = gender;
        this.id = id;
        this.thirdAid = thirdAid;
        this.thirdMid = thirdMid;
        this.faceLocation = faceLocation;
    }

    @Override
    public Unit invoke(JSONObject json) {
        try {
            // third_aid and third_mid are the wire names of thirdAid and thirdMid; org.json's put
            // with a null value drops the key, so a null string field is left out of the body.
            json.put("type", type).put("coeff", coeff).put("gender", gender).put("id", id).put("third_aid", thirdAid).put("third_mid", thirdMid);
            if (faceLocation != null) {
                json.put("location", faceLocation.toJson());
            }
        } catch (JSONException e) {
            // The checked JSONException is wrapped unchecked because invoke must keep Function1's
            // signature, which declares none.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
