/*
 * An immutable record of one VIP product: its ids, name, prices as text, length in days, flag and
 * image lists, and the GoodsExtra that says how it is shown and paid.
 */
package com.filter.camera.lite.utils;

import java.util.List;

/** One VIP product of the store. */
public final class VipGoods {
    public final String equityId;
    public final String goodsId;
    public final String goodsName;
    public final String price;
    public final String oriPrice;
    public final String disPrice;
    public final int days;
    public final List<String> flags;
    public final List<String> images;
    public final GoodsExtra extra;

    public VipGoods(String equityId, String goodsId, String goodsName, String price, String oriPrice,
            String disPrice, int days, List<String> flags, List<String> images, GoodsExtra extra) {
        this.equityId = equityId;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.price = price;
        this.oriPrice = oriPrice;
        this.disPrice = disPrice;
        this.days = days;
        // The lists are stored as passed, not copied, so later changes the caller makes to them
        // show through here.
        this.flags = flags;
        this.images = images;
        this.extra = extra;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public GoodsExtra getExtra() {
        return extra;
    }
}
