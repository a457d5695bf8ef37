package app.camera.promotion.impl.data.listener;

import app.camera.promotion.impl.data.model.PromotionState;

/**
 * Told when the user taps a filter of the list, with its position and item.
 */
public interface FilterOption {
    void onFilterSelected(int position, PromotionState item);
}
