/*
 * Carries a score request's id and size flag and writes them into the request JSON when invoked as
 * a Kotlin Function1.
 */
package app.camera.core.net.ui;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Fills the request of FaceApi.scoreAppearance. */
public final class ScoreBody implements Function1<JSONObject, Unit> {
    public final int requestId;
    public final boolean isSmall;

    public ScoreBody(int requestId, boolean isSmall) {
        this.requestId = requestId;
        this.isSmall = isSmall;
    }

    @Override
    public Unit invoke(JSONObject json) {
        try {
            // isSmall goes out under the key small, as a JSON boolean.
            json.put("requestId", requestId).put("small", isSmall);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
