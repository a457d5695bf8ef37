/*
 * Holds a layer's name and numeric id on top of BaseLayer and turns them, plus the content's own
 * printout, into a multi-line debug string. The no-argument constructor goes through the masked
 * constructor with mask 3, so both arguments take their defaults, "name0" and -1.
 */
package app.photo.layer;

import app.photo.core.BaseLayer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LayerInfo extends BaseLayer {
   public String layerName;
   public int layerId;

   public final String getLayerName() {
      return this.layerName;
   }

   public final int getLayerId() {
      return this.layerId;
   }

   public final String print(boolean displayData, boolean displayCombo) {
      // For name "a" and id 5, the result is "layer print start:\nlayerName=a\n,layerID=5\n,",
      // then the content's text, then "layer print end.\n", with no newline added before the end
      // marker.
      String str = Intrinsics.stringPlus("", "layer print start:\n") + "layerName=" + this.layerName + "\n";
      return Intrinsics.stringPlus(
              Intrinsics.stringPlus(str + ",layerID=" + this.layerId + "\n,",
                      this.getContent().print(displayData, displayCombo)),
              "layer print end.\n");
   }

   public LayerInfo(String layerName, int layerId) {
      super();
      // A null name throws here, before either field is assigned.
      Intrinsics.checkNotNullParameter(layerName, "layerName");
      this.layerName = layerName;
      this.layerId = layerId;
   }

   // Each bit set in mask replaces the matching argument with its default value.
   public LayerInfo(String layerName, int layerId, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? "name0" : layerName, (mask & 2) != 0 ? -1 : layerId);
   }

   public LayerInfo() {
      // Mask 3 sets bits 1 and 2, so the null and 0 passed here are replaced by "name0" and -1.
      this((String)null, 0, 3, (DefaultConstructorMarker)null);
   }
}
