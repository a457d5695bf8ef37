/*
 * Names the layer kinds; getAll builds a fresh array of all five, in declaration order.
 */
package app.photo.layer;

public enum LayerKind {
   Background,
   Common,
   Magnifier,
   Watermark,
   None;

   public static final LayerKind[] getAll() {
      return new LayerKind[]{Background, Common, Magnifier, Watermark, None};
   }
}
