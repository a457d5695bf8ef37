/*
 * Holds the display and payment details of one VIP product as plain text. It is built once through
 * the constructor and is read-only after that; VipGoods carries one of these as its extra.
 */
package com.filter.camera.lite.utils;

/** How a VIP product is shown and paid (payMode, the product bound for a subscription). */
public final class GoodsExtra {
    public final String position;
    public final String tag;
    public final String bottom;
    public final String unitPrice;
    public final String newUnitPrice;
    public final String underline;
    public final String leftPrice;
    public final String rightPrice;
    public final String unitSuffix;
    public final String isHidden;
    public final String payMode;
    public final String bindGoodsId;
    public final String everyPrice;

    /**
     * Each argument goes to the field of the same name. All thirteen are Strings, so a call that
     * swaps two of them still compiles. None is parsed or checked, so null or empty values pass
     * through.
     */
    public GoodsExtra(String position, String tag, String bottom, String unitPrice, String newUnitPrice,
            String underline, String leftPrice, String rightPrice, String unitSuffix, String isHidden,
            String payMode, String bindGoodsId, String everyPrice) {
        this.position = position;
        this.tag = tag;
        this.bottom = bottom;
        this.unitPrice = unitPrice;
        this.newUnitPrice = newUnitPrice;
        this.underline = underline;
        this.leftPrice = leftPrice;
        this.rightPrice = rightPrice;
        this.unitSuffix = unitSuffix;
        this.isHidden = isHidden;
        this.payMode = payMode;
        this.bindGoodsId = bindGoodsId;
        this.everyPrice = everyPrice;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getBindGoodsId() {
        return bindGoodsId;
    }
}
