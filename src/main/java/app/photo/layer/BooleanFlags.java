/*
 * An immutable set of three flags, fixed at construction and read through public final fields.
 */
package app.photo.layer;

/**
 * Three flags handed in at construction.
 */
public class BooleanFlags {
   public final boolean first;
   public final boolean second;
   public final boolean third;

   public BooleanFlags(boolean first, boolean second, boolean third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }
}
