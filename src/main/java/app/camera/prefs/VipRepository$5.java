/*
 * Response parser for the VIP status call that delegates to parseVipStatusJson, returning null on
 * a failed signature check and otherwise a VipStatus whose values were also stored.
 */
package app.camera.prefs;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// 解析 VIP 状态查询响应
public final class VipRepository$5 extends Lambda<VipStatus> implements Function1<Object, VipStatus> {
    public static final VipRepository$5 INSTANCE = new VipRepository$5();

    public VipRepository$5() {
        super(1);
    }

    @Override
    public final VipStatus invoke(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return VipRepository.access$parseVipStatusJson(VipRepository.INSTANCE, it);
    }
}
