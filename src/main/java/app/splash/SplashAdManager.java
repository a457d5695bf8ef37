/*
 * Declares the splash-ad operations a caller needs: preloading and loading per launch type,
 * showing a loaded controller in a container, cancelling, and reading a timeout.
 */
package app.splash;

import android.view.ViewGroup;

import adapter.nativead.mediation.base.controller.BaseAdController;
import adapter.nativead.mediation.splash.model.MediationAdConfiguration;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * @desc 开屏业务层需要的能力接口
 */
public interface SplashAdManager {
  void preloadSplashAd(LaunchType launchType);
  /**
   * The onSuccess action receives the same controller type that showSplashAd takes.
   */
  void loadSplashAd(LaunchType launchType, Function1<? super BaseAdController<MediationAdConfiguration>, Unit> onSuccess, Function0<Unit> onFailure);
  /**
   * Passing the runner in as a callback lets the implementation decide when the app continues past
   * the splash.
   */
  void showSplashAd(ViewGroup container, BaseAdController<MediationAdConfiguration> controller, Function0<Unit> startMainActivityRunner);
  void cancel();
  long getTimeoutMillis();


}
