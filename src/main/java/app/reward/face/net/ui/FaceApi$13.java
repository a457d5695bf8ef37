/*
 * Adds signing fields to a request JSONObject in place: invoke calls applySignature, which writes
 * the captured checksum, third_mid, third_aid and selectMode plus a timestamp and nonce made fresh
 * on each call. Unlike the selectMode-only variants, checksum is always put here, so a repeated
 * call on one instance still writes a new nonce and current time.
 */
package app.reward.face.net.ui;

import java.util.UUID;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FaceApi$13 extends Lambda<Unit>
        implements Function1<JSONObject, Unit> {
    public final String checksum;
    public final String thirdMid;
    public final String thirdAid;
    public final int selectMode;

    public final void applySignature(JSONObject json) {
        try {
            Intrinsics.checkNotNullParameter(json, "it");
            json.put("checksum", checksum);
            // Seconds since the epoch by integer division, e.g. 5999 ms gives 5.
            json.put("timestamp", System.currentTimeMillis() / 1000);
            // Random UUID string, so each call writes a different nonce.
            json.put("nonce", UUID.randomUUID().toString());
            json.put("third_mid", thirdMid);
            json.put("third_aid", thirdAid);
            json.put("selectMode", selectMode);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Unit invoke(JSONObject json) {
        applySignature(json);
        return Unit.INSTANCE;
    }

    public FaceApi$13(String checksum, String thirdMid, String thirdAid, int selectMode) {
        super(1);
        this.checksum = checksum;
        this.thirdMid = thirdMid;
        this.thirdAid = thirdAid;
        this.selectMode = selectMode;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
