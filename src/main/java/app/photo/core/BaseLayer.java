package app.photo.core;

import app.photo.core.data.ComboData;

/**
 * Base of a photo layer: holds the layer's content.
 */
public class BaseLayer {
   public ComboData content = new ComboData("", "");

   public final ComboData getContent() {
      return this.content;
   }

   public final void setContent(ComboData content) {
      this.content = content;
   }
}
