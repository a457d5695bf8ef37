/*
 * Wraps a loaded GMSplashAd so the shared controller base can show it in a container, forward its
 * callbacks and tear it down. show installs a listener that reports each SDK event and relays it
 * to the base class's ad listener. It then displays the ad, either at once or after posting to the
 * container when it is not yet attached to a window. Each display also arms a four-second timer:
 * onAdShow and onAdShowFail cancel it, and if it fires first it destroys the ad and feeds a
 * timeout error into the same listener. The timer field is touched by the caller's thread, the
 * timer thread and SDK callbacks, so it is created and cleared under the controller's monitor.
 */
package adapter.nativead;

import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;

import java.util.Timer;
import java.util.TimerTask;

import app.ads.nativead.adapter.config.SplashAdConfig;
import app.ads.nativead.adapter.info.AdInfoHelper;
import app.ads.nativead.loader.AdErrorCodes;
import app.ads.nativead.loader.AdListener;
import app.ads.nativead.loader.controller.BaseAdController;
import app.ads.nativead.loader.controller.SplashAdListenerHolder;
import app.ads.nativead.loader.track.AdEventReporter;
import common.android.util.thread.ActivityStack;
import guard.runtime.system.text.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class SplashAdController extends BaseAdController<SplashAdConfig> {
   public final GMSplashAd ad;
   /**
    * Lazily created by getTimer and reset to null by cancelTimer. It is volatile so the unlocked
    * null check in getTimer sees writes made under the lock by other threads.
    */
   public volatile Timer timer;

   public SplashAdController(GMSplashAd ad, SplashAdConfig config) {
      super(config);
      Intrinsics.checkNotNull(ad, StringDecoder.decode(""));
      Intrinsics.checkNotNull(config, StringDecoder.decode(""));
      this.ad = ad;
   }

   @Override
   public void destroy() {
      // Clearing the SDK listener before destroying stops further callbacks from reaching this
      // controller. The timer is not cancelled here, so the timeout task calls cancelTimer itself
      // after destroy.
      AdEventReporter.report$default(AdEventReporter.INSTANCE, this.getAdType(), Intrinsics.stringPlus(this.getAdTag(), StringDecoder.decode("")), null, 4, null);
      this.ad.setAdSplashListener(null);
      this.ad.destroy();
   }

   @Override
   public String getNetworkName() {
      return AdInfoHelper.getNetworkName(this.ad);
   }

   @Override
   public String getAdType() {
      return StringDecoder.decode("");
   }

   public final GMSplashAd getAd() {
      return this.ad;
   }

   @Override
   public Double getEcpm() {
      return AdInfoHelper.getEcpm(this.ad);
   }

   @Override
   public boolean isReady() {
      return this.ad.isReady();
   }

   public final Timer getTimer() {
      // Double-checked locking: the fast path skips the monitor once a timer exists, and the
      // second check inside the lock keeps two racing callers from each creating a timer. A fresh
      // Timer is needed after cancelTimer because a cancelled java.util.Timer rejects new tasks.
      // The identity hash in the name gives each controller's timer thread a distinct name.
      if (this.timer == null) {
         synchronized (this) {
            Timer current = this.timer;
            if (current == null) {
               String name = StringDecoder.decode("");
               this.timer = new Timer(Intrinsics.stringPlus(name, System.identityHashCode(this)));
            }
         }
      }

      Timer result = this.timer;
      Intrinsics.checkNotNull(result);
      return result;
   }

   @Override
   public void show(ViewGroup container) {
      Intrinsics.checkNotNull(container, StringDecoder.decode(""));
      GMSplashAdListener listener = new GMSplashAdListener() {
         @Override
         public void onAdClicked() {
            AdEventReporter.INSTANCE.reportInfo(SplashAdController.this.getAdType(),
                  SplashAdController.this.getAdTag()
                  + StringDecoder.decode("")
                  + SplashAdController.this.getEcpm()
                  + StringDecoder.decode("")
                  + SplashAdController.this.getNetworkName());
            SplashAdController.this.markClicked();
            AdListener adListener = SplashAdController.this.getAdListener();
            if (adListener != null) {
               adListener.onAdClicked();
            }
         }

         @Override
         public void onAdDismiss() {
            AdEventReporter.INSTANCE.reportInfo(SplashAdController.this.getAdType(),
                  SplashAdController.this.getAdTag()
                  + StringDecoder.decode("")
                  + SplashAdController.this.getEcpm()
                  + StringDecoder.decode("")
                  + SplashAdController.this.getNetworkName());
            AdListener adListener = SplashAdController.this.getAdListener();
            if (adListener != null) {
               adListener.onAdDismissed();
            }
         }

         @Override
         public void onAdShow() {
            AdEventReporter.INSTANCE.reportInfo(SplashAdController.this.getAdType(),
                  SplashAdController.this.getAdTag()
                  + StringDecoder.decode("")
                  + SplashAdController.this.getEcpm()
                  + StringDecoder.decode("")
                  + SplashAdController.this.getNetworkName() + ".");
            // Cancelling here stops the pending timeout from destroying an ad that has already
            // appeared.
            SplashAdController.this.cancelTimer();
            SplashAdController.this.markImpression();
            AdListener adListener = SplashAdController.this.getAdListener();
            if (adListener != null) {
               adListener.onAdImpression();
            }
         }

         @Override
         public void onAdShowFail(AdError error) {
            Intrinsics.checkNotNull(error, StringDecoder.decode(""));
            AdEventReporter.report$default(AdEventReporter.INSTANCE, SplashAdController.this.getAdType(),
                  SplashAdController.this.getAdTag()
                  + StringDecoder.decode("")
                  + SplashAdController.this.getEcpm()
                  + StringDecoder.decode("")
                  + SplashAdController.this.getNetworkName()
                  + StringDecoder.decode("")
                  + error, null, 4, null);
            // This is also reached from the timeout task, where the field is already null and this
            // call does nothing more.
            SplashAdController.this.cancelTimer();
            AdListener adListener = SplashAdController.this.getAdListener();
            if (adListener != null) {
               adListener.onAdShowFailed();
            }
         }

         @Override
         public void onAdSkip() {
            AdEventReporter.INSTANCE.reportInfo(SplashAdController.this.getAdType(),
                  Intrinsics.stringPlus(SplashAdController.this.getAdTag(), StringDecoder.decode("")));
            SplashAdListenerHolder adListener = SplashAdController.this.getAdListener();
            if (adListener != null) {
               adListener.onAdSkipped();
            }
         }
      };
      // The listener is set before showAd so callbacks raised while the ad is being shown reach
      // it.
      this.ad.setAdSplashListener(listener);
      if (container.isAttachedToWindow()) {
         AdEventReporter.report$default(AdEventReporter.INSTANCE, this.getAdType(), Intrinsics.stringPlus(this.getAdTag(), StringDecoder.decode("")), null, 4, null);
         this.ad.showAd(container);
         // Scheduled after showAd, so the four seconds count from the display request. Each call
         // to show arms its own timeout on the shared timer.
         this.scheduleTimeout(listener);
      } else {
         // Not attached yet: show once the container has been laid out.
         container.post(() -> {
            AdEventReporter.report$default(AdEventReporter.INSTANCE, this.getAdType(), Intrinsics.stringPlus(this.getAdTag(), StringDecoder.decode("")), null, 4, null);
            this.getAd().showAd(container);
            this.scheduleTimeout(listener);
         });
      }

   }

   // Destroys the ad and reports a show failure if it has not been shown within four seconds.
   public final void scheduleTimeout(GMSplashAdListener listener) {
      this.getTimer().schedule(new TimerTask() {
         @Override
         public void run() {
            // This runs on the timer's background thread: the ad is torn down there, and then the
            // failure callback is moved to the main thread. The listener is called directly
            // because destroy has already detached it from the SDK.
            SplashAdController.this.destroy();
            SplashAdController.this.cancelTimer();
            ActivityStack.runOnMainThread(() -> listener.onAdShowFail(new AdError(AdErrorCodes.TIMEOUT.getCode(), AdErrorCodes.TIMEOUT.getMessage())));
         }
      }, 4000L);
   }

   public final void cancelTimer() {
      // This holds the same monitor as getTimer, so a timer cannot be created and cancelled at
      // once. cancel drops pending tasks while a task already running finishes, and purge clears
      // them from the queue. Nulling the field lets the next getTimer build a new timer, and
      // calling this with no timer does nothing.
      synchronized (this) {
         Timer current = this.timer;
         if (current != null) {
            current.cancel();
            current.purge();
         }
         this.timer = null;
      }
   }

}
