/*
 * Response parser for the order-page request: one shared instance that passes the raw response to
 * VipRepository.parseItemPageJson, so the result is null unless the signature check there passes.
 */
package app.camera.prefs;

import app.net.util.ApiResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** 解析分页查询订单列表的响应 */
public final class VipRepository$1 extends Lambda<ApiResult<VipOrder>> implements Function1<Object, ApiResult<VipOrder>> {
    public static final VipRepository$1 INSTANCE = new VipRepository$1();

    public VipRepository$1() {
        super(1);
    }

    @Override
    public final ApiResult<VipOrder> invoke(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return VipRepository.access$parseItemPageJson(VipRepository.INSTANCE, it);
    }
}
