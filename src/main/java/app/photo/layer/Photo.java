/*
 * A BooleanFlags built from three flags passed straight to the superclass.
 */
package app.photo.layer;

public final class Photo extends BooleanFlags {
   public Photo(boolean first, boolean second, boolean third) {
      super(first, second, third);
   }
}
