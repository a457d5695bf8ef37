package app.ui.image.filter.mask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.paint.brush.BaseImageDrawable;

/**
 * Callbacks for layer operations on an {@link ImageEditView}.
 */
public interface LayerOperationListener {
    void onLayerAdded(@NonNull BaseImageDrawable layer);
    /**
     * Unlike most callbacks here, layer may be null, so handlers must check it before use; action
     * is an int code.
     */
    void onLayerUpdated(int action, @Nullable BaseImageDrawable layer);
    void onLayerRemoved(@NonNull BaseImageDrawable layer);
    void onLayerDragStart(@NonNull BaseImageDrawable layer);
    void onLayerCopied(@NonNull BaseImageDrawable layer);
    /**
     * The layer may be null here, so handlers must accept a null selection.
     */
    void onLayerSelected(@Nullable BaseImageDrawable layer);
    void onLayerLocked(@NonNull BaseImageDrawable layer);
    void onLayerVisibilityChanged(@NonNull BaseImageDrawable layer);
    void onLayerFlipped(@NonNull BaseImageDrawable layer);
    void onLayerResized(@NonNull BaseImageDrawable layer);
    void onLayerTransformed(@NonNull BaseImageDrawable layer);
    void onLayerAddedToTop(@NonNull BaseImageDrawable layer);
    void onLayerReordered(@NonNull BaseImageDrawable layer);
    void onCanvasReset();
    void onLayerCleared(@NonNull BaseImageDrawable layer);
    void onLayerChanged(@NonNull BaseImageDrawable layer);
    void onEditFinished();
    void onLayerCreated(@NonNull BaseImageDrawable layer);
    void onItemAdded(@NonNull BaseImageDrawable item);
    void onItemRemoved(@NonNull BaseImageDrawable item);
    void onItemUpdated(@NonNull BaseImageDrawable item);
    void onItemEdited(@NonNull BaseImageDrawable item);
    void onItemTapped(@NonNull BaseImageDrawable item);
    void onItemDoubleTapped(@NonNull BaseImageDrawable item);
    void onLayerReleased(@NonNull BaseImageDrawable item);
    /** A tap on the watermark or image sticker. */
    void onSelected(@NonNull BaseImageDrawable item);
    /** A tap on the selected item while the delete mark shows. */
    void onRemove(@NonNull BaseImageDrawable item);
    /** The select mode (0 none, 1 an item, 2 the background) or the selected item changed. */
    void onChanged(int selectMode, @Nullable BaseImageDrawable item);
    void onSelectionChanged(int selectMode, @Nullable BaseImageDrawable item);
    void onHistoryChanged();
}
