/*
 * Pairs an integer index with an Analytics payload, both set by the constructor and kept in public
 * mutable fields.
 */
package app.camera.promotion.impl.data.model;

import androidx.annotation.ColorInt;

import app.camera.promotion.impl.data.shader.Analytics;

public class PromotionItem {

    public int index;
    public Analytics payload;

    public PromotionItem(int index, Analytics payload, @ColorInt int baseColor) {
        this.index = index;
        this.payload = payload;
    }
}
