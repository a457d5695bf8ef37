/*
 * Request-body builder for the payment call, created by requestPayment with the signed parameter
 * map and a baseParam object of client details; fillParams copies them into the request JSON.
 */
package app.camera.prefs;

import java.util.Map;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// 填充下单请求参数
public final class VipRepository$4 extends Lambda implements Function1 {
    public final String $appId;
    public final String $signature;
    public final String $userId;
    public final String $channelId;
    public final String $goodsId;
    /**
     * Put nested as an object under "baseParam", not flattened into the body, and not part of the
     * signed map.
     */
    public final JSONObject $baseParam;
    public final Map<String, String> $params;

    public VipRepository$4(String appId, String signature, String userId, String channelId, String goodsId,
            JSONObject baseParam, Map<String, String> params) {
        super(1);
        $appId = appId;
        $signature = signature;
        $userId = userId;
        $channelId = channelId;
        $goodsId = goodsId;
        $baseParam = baseParam;
        $params = params;
    }

    @Override
    public Object invoke(Object o) {
        fillParams((JSONObject) o);
        return Unit.INSTANCE;
    }

    public final void fillParams(JSONObject it) {
        try {
            Intrinsics.checkNotNullParameter(it, "it");
            it.put("appId",     $appId);
            it.put("signature", $signature);
            it.put("userId",    $userId);
            it.put("channelId", $channelId);
            it.put("goodsId",   $goodsId);
            it.put("timestamp", System.currentTimeMillis());
            it.put("baseParam", $baseParam);
            // This loop runs last, so each entry of $params overwrites the matching earlier put:
            // the currentTimeMillis value two lines up is replaced by the signed timestamp string,
            // e.g. "12345" wins over a later clock value. cycleGoodsId reaches the body only
            // through this map.
            for (Map.Entry<String, String> entry : $params.entrySet()) {
                it.put(entry.getKey(), entry.getValue());
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
