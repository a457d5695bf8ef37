/*
 * Holds one mutable boolean, set by the constructor and changed later through setEnabled.
 */
package app.photo.layer;

public class Toggle {
   public boolean enabled;

   public final boolean getEnabled() {
      return this.enabled;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public Toggle(boolean enable) {
      this.enabled = enable;
   }
}
