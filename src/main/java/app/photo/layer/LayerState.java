/*
 * A mutable record of one layer's placement: the combo layer it shows, its index, clip mode, kind,
 * settings, z-order and transform matrix. A new state starts with index -1, z-order -1,
 * ClipMode.None, LayerKind.Common and a fresh LayerSettings. copy() is shallow, so the layer,
 * settings and matrix objects are shared with the original, and changing one of them through
 * either state is seen by both.
 */
package app.photo.layer;

import android.graphics.Matrix;
import app.photo.layer.combo.ComboLayer;
import kotlin.jvm.internal.Intrinsics;

public final class LayerState {
   public ComboLayer layer;
   /**
    * Stays -1 until setIndex$library_release assigns it; copy() carries the value over.
    */
   public int index = -1;
   public ClipMode clipMode;
   public LayerKind kind;
   public LayerSettings settings;
   public int zOrder;
   public Matrix matrix;

   public final ComboLayer getLayer() {
      return this.layer;
   }

   public final void setLayer(ComboLayer layer) {
      this.layer = layer;
   }

   public final void setIndex$library_release(int index) {
      this.index = index;
   }

   public final int getIndex() {
      return this.index;
   }

   public final int getZOrder() {
      return this.zOrder;
   }

   public final void setZOrder(int zOrder) {
      this.zOrder = zOrder;
   }

   public final ClipMode getClipMode() {
      return this.clipMode;
   }

   public final void setClipMode(ClipMode clipMode) {
      // A null clip mode throws instead of being stored.
      Intrinsics.checkNotNullParameter(clipMode, "<set-?>");
      this.clipMode = clipMode;
   }

   public final LayerKind getKind() {
      return this.kind;
   }

   public final void setKind(LayerKind it) {
      Intrinsics.checkNotNullParameter(it, "<set-?>");
      kind = it;
   }

   public final LayerSettings getSettings() {
      return this.settings;
   }

   public final Matrix getMatrix() {
      return this.matrix;
   }

   public final void setMatrix(Matrix matrix) {
      this.matrix = matrix;
   }

   // The z-order is not copied; the copy keeps its default.
   public final LayerState copy() {
      // This constructor sets zOrder to -1, and copy() never overwrites it, so a copy of a state
      // with z-order 4 reports -1.
      LayerState state = new LayerState();
      state.setLayer(layer);
      state.settings = settings;
      state.setIndex$library_release(index);
      state.clipMode = clipMode;
      state.kind = kind;
      state.setMatrix(matrix);
      return state;
   }

   public LayerState() {
      this.settings = new LayerSettings();
      this.clipMode = ClipMode.None;
      this.kind = LayerKind.Common;
      this.zOrder = -1;
   }
}
