/*
 * Writes fixed request fields into a caller's JSONObject in place: invoke runs applySelectMode,
 * which puts selectMode and, when skipChecksum is false, checksum, then returns Unit. Values are
 * captured at construction.
 */
package app.reward.face.net.ui;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FaceApi$1 extends Lambda<Unit>
        implements Function1<JSONObject, Unit> {
    public final int selectMode;
    public final boolean skipChecksum;
    public final String checksum;

    public final void applySelectMode(JSONObject json) {
        try {
            Intrinsics.checkNotNullParameter(json, "it");
            json.put("selectMode", selectMode);
            // A null checksum with the flag false removes any existing checksum key, since
            // JSONObject.put drops the mapping for a null value.
            if(!skipChecksum) {
                json.put("checksum", checksum);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Unit invoke(JSONObject json) {
        applySelectMode(json);

        return Unit.INSTANCE;
    }

    public FaceApi$1(int selectMode, boolean b, String checksum) {
        super(1);
        this.selectMode = selectMode;
        this.skipChecksum = b;
        this.checksum = checksum;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
