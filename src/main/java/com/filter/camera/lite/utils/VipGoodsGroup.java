/*
 * Groups the VipGoods of one equity under its id and name; the list is kept as passed, so its
 * order is the caller's.
 */
package com.filter.camera.lite.utils;

import java.util.List;

/** The VIP products of one equity (membership kind). */
public final class VipGoodsGroup {
    public final String equityId;
    public final String equityName;
    public final List<VipGoods> goods;

    public VipGoodsGroup(String equityId, String equityName, List<VipGoods> goods) {
        this.equityId = equityId;
        this.equityName = equityName;
        this.goods = goods;
    }
}
