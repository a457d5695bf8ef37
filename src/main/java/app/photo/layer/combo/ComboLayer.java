/*
 * Pairs a numeric id with a ComboData payload. The name given to the constructors and to setName
 * is only checked for null and then dropped, so no name is kept. The no-argument constructor uses
 * mask 7, which yields id -1 and a new ComboData built with mask 3 from two null strings.
 */
package app.photo.layer.combo;

import app.photo.core.data.ComboData;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ComboLayer {
   public int id;
   public ComboData data;

   // The name is checked but not stored.
   public final void setName(String name) {
      Intrinsics.checkNotNullParameter(name, "<set-?>");
   }

   public final void setData(ComboData data) {
      // Null data throws, so a value set through this method is never null.
      Intrinsics.checkNotNullParameter(data, "<set-?>");
      this.data = data;
   }

   public final ComboData getData() {
      return this.data;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final int getId() {
      return this.id;
   }

   public ComboLayer(String layerName, int layerid, ComboData comboData) {
      super();
      Intrinsics.checkNotNullParameter(layerName, "layerName");
      // Both arguments are checked before any field is written, so a null stops construction with
      // nothing assigned.
      Intrinsics.checkNotNullParameter(comboData, "comboData");
      this.id = layerid;
      this.data = comboData;
   }

   // Each bit set in mask replaces the matching argument with its default value.
   public ComboLayer(String layerName, int layerid, ComboData comboData, int mask, DefaultConstructorMarker marker) {
      // Bit 4 makes a new ComboData for each call, so layers built with defaults never share one
      // payload.
      this((mask & 1) != 0 ? "name0" : layerName,
              (mask & 2) != 0 ? -1 : layerid,
              (mask & 4) != 0 ? new ComboData((String)null, (String)null, 3, (DefaultConstructorMarker)null) : comboData);
   }

   public ComboLayer() {
      this((String)null, 0, (ComboData)null, 7, (DefaultConstructorMarker)null);
   }
}
