package app.ads.mediation.loader;

import android.app.Activity;

import org.hulk.mediation.core.AdSwitch;

import common.activity.base.lifecycle.ActivityStack;
import guard.runtime.system.text.StringDecoder;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.ads.nativead.loader.AdListener;
import app.ads.nativead.loader.AdLoader;
import app.ads.nativead.loader.track.AdEventReporter;

/**
 * Abstract class for mediation ad loaders.
 *
 * This class extends the base ad loader and checks the ad switch and readiness before showing an ad.
 */
public abstract class MediationAdLoader extends AdLoader<AdListener, AdRequestConfig> {
  /**
   * Constructor.
   *
   * @param config The ad request configuration.
   */
  public MediationAdLoader(final AdRequestConfig config) {
    super(Objects.requireNonNull(config, StringDecoder.decode("")));
  }

  /**
   * Shows the ad if the switch is on and the ad is ready; otherwise reports it and notifies the listener.
   */
  public final void loadAd() {
    // Report the start of the loading process.
    AdEventReporter.INSTANCE.loadStart(getPlacementId(), Intrinsics.stringPlus(toDebugString(), StringDecoder.decode("")));

    // Check the mediation switch. If off, skip the ad.
    if (AdSwitch.ޑޏޥޥޑޏ(getConfig().getBody()) == AdSwitch.State.OFF) {
      // Report and notify the listener
      AdEventReporter.recordLoadFail$default(AdEventReporter.INSTANCE, getPlacementId(), Intrinsics.stringPlus(toDebugString(), StringDecoder.decode("")), null, 4, null);

      final AdListener listener = getListener();
      if (listener != null) {
        listener.onAdShowFailed();
      }
      return;
    }

    if (isReady()) {
      // Ad is ready, show it.
      showAd();
    } else {
      // Ad not ready.
      AdEventReporter.recordLoadFail$default(AdEventReporter.INSTANCE, getPlacementId(), Intrinsics.stringPlus(toDebugString(), StringDecoder.decode("")), null, 4, null);

      final AdListener listener = getListener();
      if (listener != null) {
        listener.onAdShowFailed();
      }
    }
  }

  /**
   * Gets the ad placement ID.
   *
   * @return The ad placement ID.
   */
  public abstract String getPlacementId();

  /**
   * This method should be implemented by concrete subclasses to perform ad-specific showing logic.
   */
  public abstract void showAd();

  /**
   * Abstract class for ad loaders that show ads within an Activity.
   */
  public static abstract class ActivityAdLoader extends MediationAdLoader {

    /**
     * Constructor.
     *
     * @param config The ad request configuration.
     */
    public ActivityAdLoader(final AdRequestConfig config) {
      super(Objects.requireNonNull(config, StringDecoder.decode("")));
    }

    @Override
    public final void showAd() {
      final Activity activity = ActivityStack.INSTANCE.getTopActivity();
      if (activity == null) {
        // No activity, report it and notify the listener
        AdEventReporter.recordLoadFail$default(AdEventReporter.INSTANCE, getPlacementId(), Intrinsics.stringPlus(toDebugString(), StringDecoder.decode("")), null, 4, null);

        final AdListener listener = getListener();
        if (listener != null) {
          listener.onAdShowFailed();
        }
      } else {
        showInActivity(activity);
      }
    }

    /**
     * This method should be implemented by concrete subclasses to perform ad-specific showing logic within an Activity.
     *
     * @param activity The current activity.
     */
    public abstract void showInActivity(Activity activity);
  }
}
