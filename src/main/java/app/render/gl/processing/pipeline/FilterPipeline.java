/*
 * Runs one Bitmap through a filter and returns the rendered Bitmap. setBitmap builds the shared
 * state: a RenderSession with a BitmapRequest attached and a CacheEntry sized to the bitmap.
 * process links the request to the filter and the filter to a fresh BitmapOutput. It wraps prepare
 * and draw between begin and end, reads the result, and then unlinks the filter so the same
 * pipeline can take further filters. setBitmap must be called before process, and release frees
 * all four objects.
 */
package app.render.gl.processing.pipeline;

import android.graphics.Bitmap;

import imaging.core.pipeline.RenderSession;
import imaging.core.pipeline.filter.PEffection;
import imaging.core.pipeline.input.AbstractRequest;
import imaging.core.pipeline.input.BitmapRequest;
import imaging.core.pipeline.output.BitmapOutput;

import app.common.gl.cache.CacheEntry;

import kotlin.jvm.internal.Intrinsics;

public final class FilterPipeline {
   public RenderSession target;
   public BitmapRequest request;
   public CacheEntry entry;
   public BitmapOutput texture;

   public final Bitmap process( final PEffection filter) {
      Intrinsics.checkNotNullParameter(filter, "filter");
      return this.process(filter, null);
   }

   public final Bitmap process( final PEffection filter,  final BitmapOutput.Callback callback) {
      Intrinsics.checkNotNullParameter(filter, "filter");
      // Only one BitmapOutput is kept; the previous one is released before a new one replaces it
      // in texture.
      BitmapOutput previousOutput = this.texture;
      if (previousOutput != null) {
         previousOutput.release();
      }

      filter.addTarget(this.texture = new BitmapOutput(callback));
      AbstractRequest source = this.request;
      // Throws NullPointerException when setBitmap has not been called or release has cleared the
      // request.
      Intrinsics.checkNotNull(source);
      source.addTarget(filter);
      RenderSession beginSession = this.target;
      if (beginSession != null) {
         beginSession.begin();
      }

      CacheEntry prepareEntry = this.entry;
      if (prepareEntry != null) {
         prepareEntry.prepare(this.target);
      }

      CacheEntry drawEntry = this.entry;
      if (drawEntry != null) {
         drawEntry.draw();
      }

      BitmapOutput output = this.texture;
      Bitmap bitmap;
      if (output != null) {
         bitmap = output.getBitmap();
      } else {
         bitmap = null;
      }

      RenderSession endSession = this.target;
      if (endSession != null) {
         endSession.end();
      }

      AbstractRequest removeSource = this.request;
      if (removeSource != null) {
         removeSource.removeTarget(filter);
      }

      // The output stays in texture after unlinking, so the next process call or release frees it.
      filter.removeTarget(this.texture);
      RenderSession cleanupSession = this.target;
      if (cleanupSession != null) {
         cleanupSession.releaseFilter(filter);
      }

      return bitmap;
   }

   public final void release() {
      // The request is detached from the session before either reference is cleared; each step is
      // null-guarded, so a second call does nothing.
      RenderSession session = this.target;
      if (session != null) {
         session.detach(this.request);
      }

      this.target = null;
      CacheEntry cacheEntry = this.entry;
      if (cacheEntry != null) {
         cacheEntry.release();
      }

      this.entry = null;
      BitmapRequest bitmapRequest = this.request;
      if (bitmapRequest != null) {
         bitmapRequest.release();
      }

      this.request = null;
      BitmapOutput output = this.texture;
      if (output != null) {
         output.release();
      }

      this.texture = null;
   }

   public final void setBitmap( final Bitmap bitmap) {
      Intrinsics.checkNotNullParameter(bitmap, "bitmap");
      // Releasing first frees any earlier session, request, entry and output. A 1920x1080 bitmap
      // then gets a 1920x1080 CacheEntry.
      this.release();
      this.target = new RenderSession();
      this.request = new BitmapRequest(null, bitmap);
      this.entry = new CacheEntry(bitmap.getWidth(), bitmap.getHeight());
      RenderSession session = this.target;
      if (session != null) {
         session.attach(this.request);
      }

   }
}
