package app.ui.image.filter.mask;

import android.graphics.ColorFilter;
import android.widget.ImageView;

import app.paint.brush.BaseImageDrawable;

/**
 * Static default implementations for {@link ImageEditView}.
 */

public final class ImageEditViewKt {
   /**
    * Deselection goes through setSelectedLayer with null, so every implementation of that setter
    * must handle null.
    */
   public static void deselectLayer(ImageEditView $this$deselectLayer) {
      $this$deselectLayer.setSelectedLayer(null);
   }

   public static void setVisibleFlag(ImageEditView $this$setVisibleFlag, boolean visible) {
   }

   public static void setLayerMode(ImageEditView $this$setLayerMode, int mode) {
   }

   public static void setLocked(ImageEditView $this$setLocked, boolean locked) {
   }

   public static void notifyLayer(ImageEditView $this$notifyLayer, BaseImageDrawable item) {
   }

   /**
    * Always returns null, so callers must not dereference the result.
    */
   public static ColorFilter colorFilterOf(ImageEditView $this$colorFilterOf) {
      return null;
   }

   public static void setInteractive(ImageEditView $this$setInteractive, boolean interactive) {
   }

   public static void setMode(ImageEditView $this$setMode, int mode) {
   }

   public static void resetState(ImageEditView $this$resetState) {
   }

   /**
    * Always returns false, whatever rectangle is passed.
    */
   public static boolean containsArea(ImageEditView $this$containsArea, int left, int top, int right, int bottom) {
      return false;
   }

   /**
    * Returns the receiver unchanged so it can be chained; enabled is ignored.
    */
   public static ImageEditView setEnabledChain(ImageEditView $this$setEnabledChain, boolean enabled) {
      return $this$setEnabledChain;
   }

   public static void setScaleTypeOf(ImageEditView $this$setScaleTypeOf, ImageView.ScaleType scaleType) {
   }

   public static void setDirty(ImageEditView $this$setDirty, boolean dirty) {
   }
}
