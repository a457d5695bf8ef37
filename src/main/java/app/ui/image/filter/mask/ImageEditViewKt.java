/*
 * Holds static helpers that take an ImageEditView as their first argument. Only deselectLayer acts
 * on the view, by passing null to setSelectedLayer; the others leave it untouched and return fixed
 * results.
 */
package app.ui.image.filter.mask;

import android.graphics.ColorFilter;
import android.widget.ImageView;

import app.paint.brush.BaseImageDrawable;

/**
 * Static default implementations for {@link ImageEditView}.
 */

public final class ImageEditViewKt {
   public static void deselectLayer(ImageEditView view) {
      view.setSelectedLayer(null);
   }

   public static void setVisibleFlag(ImageEditView view, boolean visible) {
   }

   public static void setLayerMode(ImageEditView view, int mode) {
   }

   public static void setLocked(ImageEditView view, boolean locked) {
   }

   public static void notifyLayer(ImageEditView view, BaseImageDrawable item) {
   }

   /**
    * Returns null without reading the view.
    */
   public static ColorFilter colorFilterOf(ImageEditView view) {
      return null;
   }

   public static void setInteractive(ImageEditView view, boolean interactive) {
   }

   public static void setMode(ImageEditView view, int mode) {
   }

   public static void resetState(ImageEditView view) {
   }

   /**
    * Returns false for any rectangle.
    */
   public static boolean containsArea(ImageEditView view, int left, int top, int right, int bottom) {
      return false;
   }

   /**
    * Returns the same view it was given, leaving its state unchanged, so it can sit in a call
    * chain.
    */
   public static ImageEditView setEnabledChain(ImageEditView view, boolean enabled) {
      return view;
   }

   public static void setScaleTypeOf(ImageEditView view, ImageView.ScaleType scaleType) {
   }

   public static void setDirty(ImageEditView view, boolean dirty) {
   }
}
