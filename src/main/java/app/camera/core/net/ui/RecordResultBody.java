/*
 * Holds the record type and id of a record-result request and writes them into the request JSON
 * when invoked as a Kotlin Function1.
 */
package app.camera.core.net.ui;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Fills the request of FaceApi.getRecordResult. */
public final class RecordResultBody implements Function1<JSONObject, Unit> {
    public final int type;
    public final String id;

    public RecordResultBody(int type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public Unit invoke(JSONObject json) {
        try {
            // A null id drops the id key from the body.
            json.put("type", type).put("id", id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
