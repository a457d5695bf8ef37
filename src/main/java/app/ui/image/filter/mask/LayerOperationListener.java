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
}
