/*
 * Response parser for the goods-list call: it turns the response into groups through
 * parseGoodsGroupList, stores them as VipRepository's static cache and returns that cached list.
 */
package app.camera.prefs;

import com.filter.camera.lite.utils.VipGoodsGroup;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// 解析商品群组列表并写入内存缓存
public final class VipRepository$8 extends Lambda<List<? extends VipGoodsGroup>> implements Function1<Object, List<? extends VipGoodsGroup>> {
    public static final VipRepository$8 INSTANCE = new VipRepository$8();

    public VipRepository$8() {
        super(1);
    }

    @Override
    public final List<VipGoodsGroup> invoke(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Any result, even an empty list, replaces the cache; an empty one leaves the cache empty,
        // so fetchGoodsGroups sends the request again on its next call.
        VipRepository.setCachedGoodsGroups(VipRepository.access$parseGoodsGroupList(VipRepository.INSTANCE, it));
        return VipRepository.getCachedGoodsGroups();
    }
}
