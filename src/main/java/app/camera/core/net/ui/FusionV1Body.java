/*
 * Keeps the inputs of one fusion request, namely coeff, the model id, the third-party ids, the
 * record id and the faces array. Invoked as a Kotlin Function1, it puts them into the request JSON
 * and returns Unit.
 */
package app.camera.core.net.ui;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Fills the request of FaceApi.fusion. */
public final class FusionV1Body implements Function1<JSONObject, Unit> {
    public final int coeff;
    public final String mid;
    public final String thirdAid;
    public final String thirdMid;
    public final String id;
    public final org.json.JSONArray jsonFaces;

    public FusionV1Body(int coeff, String mid, String thirdAid, String thirdMid, String id, org.json.JSONArray jsonFaces) {
        this.coeff = coeff;
        this.mid = mid;
        this.thirdAid = thirdAid;
        this.thirdMid = thirdMid;
        this.id = id;
        this.jsonFaces = jsonFaces;
    }

    @Override
    public Unit invoke(JSONObject json) {
        try {
            // coeff is sent as a JSON number; a null string field is left out, because org.json's
            // put removes the key for null.
            json.put("coeff", coeff).put("mid", mid).put("third_aid", thirdAid).put("third_mid", thirdMid).put("id", id).put("faces", jsonFaces);
        } catch (JSONException e) {
            // Wrapped unchecked so invoke keeps Function1's signature.
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
