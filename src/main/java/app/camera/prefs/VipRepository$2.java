/*
 * Request-body builder for the goods-list call that writes only appId into the JSON object it is
 * handed, with any exception from put rethrown unchecked through sneakyThrow.
 */
package app.camera.prefs;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// 填充商品列表请求参数
public final class VipRepository$2 extends Lambda implements Function1 {
    public static final VipRepository$2 INSTANCE = new VipRepository$2();

    public VipRepository$2() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        fillParams((JSONObject) o);
        return Unit.INSTANCE;
    }

    public final void fillParams(JSONObject json) {
        try {
            Intrinsics.checkNotNullParameter(json, "it");
            json.put("appId", "YOUR_APP_ID");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Throws the given Throwable with its type erased to T, so checked exceptions escape without a
     * throws clause; the RuntimeException return type only lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
