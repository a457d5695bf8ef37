/*
 * Request-body builder for the order-page call, holding every value fetchOrderPage signed so that
 * the body matches the signature sent with it.
 */
package app.camera.prefs;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// 填充订单分页查询请求参数
public final class VipRepository$6 extends Lambda implements Function1 {
    public final String $equityId;
    public final long $timestamp;
    public final String $signature;
    public final String $appId;
    public final String $userId;
    public final int $page;
    public final int $pageSize;

    public VipRepository$6(String equityId, long timestamp, String signature, String appId, String userId,
            int page, int pageSize) {
        super(1);
        $equityId = equityId;
        $timestamp = timestamp;
        $signature = signature;
        $appId = appId;
        $userId = userId;
        $page = page;
        $pageSize = pageSize;
    }

    @Override
    public Object invoke(Object o) {
        fillParams((JSONObject) o);
        return Unit.INSTANCE;
    }

    public final void fillParams(JSONObject it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            it.put("equityId", $equityId);
            it.put("timestamp", $timestamp);
            it.put("signature", $signature);
            it.put("appId", $appId);
            it.put("userId", $userId);
            // page and pageSize go into the body as JSON numbers, while the signed map held them
            // as strings; e.g. page 2 is signed as "2" and sent as 2.
            it.put("page", $page);
            it.put("pageSize", $pageSize);
            // equityName is looked up when the body is filled and lies outside the signed map.
            it.put("equityName", VipRepository.access$getTitle(VipRepository.INSTANCE));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
