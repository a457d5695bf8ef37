/*
 * Request-body builder for the VIP status call; it holds the timestamp, signature and appId that
 * checkVipStatus computed and signed, so the body carries exactly the signed values.
 */
package app.camera.prefs;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// 填充 VIP 状态查询请求参数
public final class VipRepository$3 extends Lambda implements Function1 {
    /**
     * Captured once at construction and reused on every invoke, so calling invoke twice writes the
     * same timestamp and signature.
     */
    public final long $timestamp;
    public final String $signature;
    public final String $appId;

    public VipRepository$3(long timestamp, String signature, String appId) {
        super(1);
        $timestamp = timestamp;
        $signature = signature;
        $appId = appId;
    }

    @Override
    public Object invoke(Object o) {
        fillParams((JSONObject) o);
        return Unit.INSTANCE;
    }

    public final void fillParams(JSONObject it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            it.put("timestamp", $timestamp);
            it.put("signature", $signature);
            it.put("appId", $appId);
            // equityName is read from getTitle when the body is filled and is not in the map that
            // checkVipStatus signs, which holds only appId and timestamp.
            it.put("equityName", VipRepository.access$getTitle(VipRepository.INSTANCE));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
