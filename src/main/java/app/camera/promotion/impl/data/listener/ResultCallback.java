package app.camera.promotion.impl.data.listener;

import android.widget.ImageView;

import app.camera.promotion.impl.data.model.PromotionState;

/**
 * Gives a filter item of the list its picture: the host knows what the filter looks like.
 */
public interface ResultCallback {
    void onBindPreview(ImageView image, PromotionState item);
}
