package app.photo.core.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The content of a layer: its data and the combo it belongs to, each as text.
 */
public final class ComboData {
   public String data;
   public String combo;

   public ComboData(String data, String combo) {
      this.data = data;
      this.combo = combo;
   }

   // Each bit set in mask replaces the matching argument with its default value.
   public ComboData(String data, String combo, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? "" : data, (mask & 2) != 0 ? "" : combo);
   }

   public final String print(boolean displayData, boolean displayCombo) {
      StringBuilder out = new StringBuilder();
      if (displayData) {
         out.append("data=").append(data).append("\n");
      }
      if (displayCombo) {
         out.append("combo=").append(combo).append("\n");
      }
      return out.toString();
   }
}
