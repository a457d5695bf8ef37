/*
 * Holds one shared instance whose initialize call hands warmUpInBackground to a bolts background
 * task, so the ad banner preload runs off the caller's thread.
 */
package app.ui.overlay;

import android.content.Context;

import bolts.Task;

import app.common.core.core.AdBanner;
import guard.runtime.system.text.StringDecoder;

public final class BackgroundWarmup {
   public static final BackgroundWarmup instance;

   static {
      StringDecoder.decode("");
      instance = new BackgroundWarmup();
   }

   /**
    * Returns null only because the background task needs a Callable result; the preload itself is
    * the point.
    */
   public static final String warmUpInBackground(final Context cnt) {
      AdBanner.instance.preload(cnt);
      return null;
   }

   // Preloads the ad banner on a background thread.
   public final void initialize(Context context) {
      Task.callInBackground(() -> warmUpInBackground(context));
   }
}
