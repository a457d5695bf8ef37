/*
 * Response parser for the payment call that delegates to verifyPrepayId, yielding the prepayid
 * only when the response signature verifies and null otherwise.
 */
package app.camera.prefs;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// 验证下单响应并取出 prepayid
public final class VipRepository$7 extends Lambda<String> implements Function1<Object, String> {
    public static final VipRepository$7 INSTANCE = new VipRepository$7();

    public VipRepository$7() {
        super(1);
    }

    @Override
    public final String invoke(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return VipRepository.access$verifyPrepayId(VipRepository.INSTANCE, it);
    }
}
