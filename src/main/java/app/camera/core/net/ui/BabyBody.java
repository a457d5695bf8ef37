/*
 * Stores the inputs of one baby request: a role number, a checksum, the faces array, coeff and
 * age. It writes them into the request JSON when invoked as a Kotlin Function1 and returns Unit.
 */
package app.camera.core.net.ui;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Fills the request of FaceApi.baby. */
public final class BabyBody implements Function1<JSONObject, Unit> {
    public final int role;
    public final String checksum;
    public final org.json.JSONArray jsonFaces;
    public final String coeff;
    public final String age;

    public BabyBody(int role, String checksum, org.json.JSONArray jsonFaces, String coeff, String age) {
        this.role = role;
        this.checksum = checksum;
        this.jsonFaces = jsonFaces;
        this.coeff = coeff;
        this.age = age;
    }

    @Override
    public Unit invoke(JSONObject json) {
        try {
            // role goes out as a number, coeff and age as strings, and the faces array is added
            // under faces.
            json.put("role", role).put("checksum", checksum).put("faces", jsonFaces).put("coeff", coeff).put("age", age);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
