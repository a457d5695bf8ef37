/*
 * Owns one framebuffer and the texture attached to it, with -1 in either id meaning that object
 * does not exist. create makes both, allocates the texture at the given size in RGBA and attaches
 * it to the framebuffer; release deletes both and resets the ids.
 */
package app.render.gl.target;

import app.render.gl.util.objects.GlUtils;
import app.render.gl.util.objects.TextureUtils;

public final class CacheManager {
   public int textureId = -1;
   public int frameBufferId = -1;
   public CacheManager() {
      super();
   }

   public final void create( final int width, final int height) {
      this.frameBufferId = GlUtils.INSTANCE.create();
      this.textureId = TextureUtils.INSTANCE.create();
      // 6408 = GL_RGBA
      TextureUtils.INSTANCE.allocate(this.textureId, width, height, 6408);
      GlUtils.INSTANCE.attach(this.frameBufferId, this.textureId);
   }

   // region public

   public final int getFrameBufferId() {
      return this.frameBufferId;
   }

   public final int getTextureId() {
      return this.textureId;
   }

   public final void clear() {
      GlUtils.clear$default(GlUtils.INSTANCE, this.frameBufferId, 0.0F, 0.0F, 0.0F, 0.0F, 30, null);
   }

   public final void release() {
      GlUtils.INSTANCE.delete(this.frameBufferId, this.textureId);
      // Resetting to -1 lets the getters show that no objects exist after release.
      this.textureId = -1;
      this.frameBufferId = -1;
   }

   // endregion public
}
