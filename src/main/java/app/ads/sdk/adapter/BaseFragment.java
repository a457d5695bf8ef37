/*
 * Exposes ad loading and registration entry points through one shared instance. Each public method
 * checks its required arguments with Intrinsics.checkNotNull, then builds a new helper object for
 * that call, so no state is kept between calls. The request-style methods wrap their inputs and
 * callbacks and return the helper's AbstractRequest. The dispatch-style methods and schedule only
 * pass the inputs to the helper's register. StringLookup, CameraCallbacks, SlotAdRunner and
 * ConnectivityChecker each serve one result type, and each is shared by one request method and one
 * register method.
 */
package app.ads.sdk.adapter;

import app.ads.sdk.adapter.model.AdSlot;
import app.ads.sdk.adapter.model.BannerAdConfig;
import adapter.nativead.RequestFactory;
import app.ads.nativead.adapter.config.SplashAdConfig;
import app.ads.splash.banner.AbstractBannerAd;
import app.ad.loader.AdLoader;
import app.ads.nativead.loader.controller.BaseAdController;
import app.ads.mediation.loader.MediationAdLoader;
import adapter.nativead.mediation.base.request.AbstractRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import guard.runtime.system.text.StringDecoder;

/**
 * The only field is INSTANCE, and every call creates its own helper, so calls through this class
 * can run in any order without affecting each other.
 */
public final class BaseFragment {
  public static final BaseFragment INSTANCE = new BaseFragment();

  /**
   * Puts placement, ad id and timeout into a BaseFragment$3, and the two callbacks into a
   * BaseFragment$12. Passes both, with suspendIfRunning, to StringLookup.request and returns its
   * request. A null timeoutMillis is accepted.
   */
  public AbstractRequest scheduleRequest(Object scope,
      String placementId,
      String adId,
      Long timeoutMillis,
      boolean suspendIfRunning,
      Function1<? super MediationAdLoader, Unit> onComplete,
      Function0<Unit> onError) {
    // Each check throws NullPointerException on a null argument before any helper is created, so a
    // bad call has no side effect.
    Intrinsics.checkNotNull(scope, StringDecoder.decode(""));
    Intrinsics.checkNotNull(placementId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(adId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(onComplete, StringDecoder.decode(""));
    Intrinsics.checkNotNull(onError, StringDecoder.decode(""));
    return new StringLookup().request(scope,
        new BaseFragment$3(placementId, adId, timeoutMillis),
        suspendIfRunning,
        new BaseFragment$12(onComplete, onError));
  }

  /**
   * Has the same shape as scheduleRequest, but goes through CameraCallbacks and delivers an
   * AdLoader instead of a MediationAdLoader.
   */
  public AbstractRequest scheduleBatchRequest(Object scope,
      String placementId,
      String adId,
      Long timeoutMillis,
      boolean suspendIfRunning,
      Function1<? super AdLoader, Unit> onComplete,
      Function0<Unit> onError) {
    Intrinsics.checkNotNull(scope, StringDecoder.decode(""));
    Intrinsics.checkNotNull(placementId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(adId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(onComplete, StringDecoder.decode(""));
    Intrinsics.checkNotNull(onError, StringDecoder.decode(""));
    return new CameraCallbacks().request(scope,
        new BaseFragment$11(placementId, adId, timeoutMillis),
        suspendIfRunning,
        new BaseFragment$2(onComplete, onError));
  }

  /**
   * Passes no callbacks and returns nothing. It reaches the same helper type as
   * scheduleBatchRequest, but through register.
   */
  public void dispatchUpdate(Object scope,
      String oldAdId,
      String placementId,
      Long timeoutMillis) {
    Intrinsics.checkNotNull(scope, StringDecoder.decode(""));
    Intrinsics.checkNotNull(oldAdId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(placementId, StringDecoder.decode(""));
    new CameraCallbacks().register(scope,
        new BaseFragment$4(oldAdId, placementId, timeoutMillis));
  }

  /**
   * Pairs with scheduleRequest through StringLookup.register. A null timeoutMillis is passed on
   * unchanged.
   */
  public void dispatchDelete(Object scope,
      String oldAdId,
      String placementId,
      Long timeoutMillis) {
    Intrinsics.checkNotNull(scope, StringDecoder.decode(""));
    Intrinsics.checkNotNull(oldAdId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(placementId, StringDecoder.decode(""));
    new StringLookup().register(scope,
        new BaseFragment$5(oldAdId, placementId, timeoutMillis));
  }

  /**
   * The cast to the raw BaseAdController is unchecked for the SplashAdConfig type argument. A
   * result of a different class throws ClassCastException here.
   */
  public BaseAdController<SplashAdConfig> wrapResult(Object scope) {
    Intrinsics.checkNotNull(scope, StringDecoder.decode(""));
    return (BaseAdController) new ConnectivityChecker().create(scope);
  }

  /**
   * Returns ConnectivityChecker.check unchanged and checks only that scope is not null.
   */
  public boolean isReady(Object scope) {
    Intrinsics.checkNotNull(scope, StringDecoder.decode(""));
    return new ConnectivityChecker().check(scope);
  }

  /**
   * Unlike lifecycle in scheduleConfig, adController is required here. It travels with placement,
   * ad id and timeout in BaseFragment$9 to SlotAdRunner.request.
   */
  public AbstractRequest reload(Object scope,
      AdSlot adController,
      String placementId,
      String adId,
      Long timeoutMillis,
      boolean suspendIfRunning,
      Function1<? super AbstractBannerAd<BannerAdConfig>, Unit> onComplete,
      Function0<Unit> onError) {
    Intrinsics.checkNotNull(scope, StringDecoder.decode(""));
    Intrinsics.checkNotNull(adController, StringDecoder.decode(""));
    Intrinsics.checkNotNull(placementId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(adId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(onComplete, StringDecoder.decode(""));
    Intrinsics.checkNotNull(onError, StringDecoder.decode(""));
    return new SlotAdRunner().request(scope,
        new BaseFragment$9(adController, placementId, adId, timeoutMillis),
        suspendIfRunning,
        new BaseFragment$1(onComplete, onError));
  }

  /**
   * Here lifecycle and timeoutMillis are not checked and may be null. Both are bundled into
   * BaseFragment$7.
   */
  public AbstractRequest scheduleConfig(Object scope,
      String placementId,
      String adId,
      RequestFactory lifecycle,
      Long timeoutMillis,
      boolean suspendIfRunning,
      Function1<? super BaseAdController<SplashAdConfig>, Unit> onComplete,
      Function0<Unit> onError) {
    Intrinsics.checkNotNull(scope, StringDecoder.decode(""));
    Intrinsics.checkNotNull(placementId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(adId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(onComplete, StringDecoder.decode(""));
    Intrinsics.checkNotNull(onError, StringDecoder.decode(""));
    return new ConnectivityChecker().request(scope,
        new BaseFragment$7(placementId, adId, lifecycle, timeoutMillis),
        suspendIfRunning,
        new BaseFragment$6(onComplete, onError));
  }

  /**
   * Register-only counterpart of reload through SlotAdRunner, with adController again required.
   */
  public void dispatchSlot(Object scope,
      AdSlot adController,
      String placementId,
      String adId,
      Long timeoutMillis) {
    Intrinsics.checkNotNull(scope, StringDecoder.decode(""));
    Intrinsics.checkNotNull(adController, StringDecoder.decode(""));
    Intrinsics.checkNotNull(placementId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(adId, StringDecoder.decode(""));
    new SlotAdRunner().register(scope,
        new BaseFragment$10(adController, placementId, adId, timeoutMillis));
  }

  /**
   * Register-only counterpart of scheduleConfig through ConnectivityChecker. It accepts a null
   * lifecycle or timeout.
   */
  public void schedule(Object scope,
      String placementId,
      String adId,
      RequestFactory lifecycle,
      Long timeoutMillis) {
    Intrinsics.checkNotNull(scope, StringDecoder.decode(""));
    Intrinsics.checkNotNull(placementId, StringDecoder.decode(""));
    Intrinsics.checkNotNull(adId, StringDecoder.decode(""));
    new ConnectivityChecker().register(scope,
        new BaseFragment$8(placementId, adId, lifecycle, timeoutMillis));
  }

  /**
   * Calls {@link #schedule} with null for each optional argument whose bit is set in {@code mask}.
   */
  public static void scheduleDefaults(BaseFragment baseFragment,
      Object scope,
      String placementId,
      String adId,
      RequestFactory callback,
      Long timeoutMillis,
      int mask,
      Object unused) {
    // Bit 8 clears callback and bit 16 clears timeoutMillis. For example, mask 24 clears both and
    // mask 8 clears only callback. Other bits and the unused argument have no effect.
    if ((mask & 8) != 0) {
      callback = null;
    }
    if ((mask & 16) != 0) {
      timeoutMillis = null;
    }
    // Calls through the given instance rather than INSTANCE, so baseFragment must not be null.
    baseFragment.schedule(scope, placementId, adId, callback, timeoutMillis);
  }
}
