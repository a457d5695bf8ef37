package app.splash;

import android.view.ViewGroup;

import app.ads.core.ResultFlag;
import app.ads.core.internal.callbacks.Action;
import app.ads.core.internal.callbacks.AnimationCallback;
import app.ads.nativead.loader.base.BaseAdController;
import adapter.nativead.config.SplashAdConfig;

/**
 * @desc 开屏业务层需要的能力接口
 */
public interface SplashAdLoader {
  /**
   * The action receives the same controller type that showSplashAd takes.
   */
  void loadSplashAd(AdBanner banner, Action<? super BaseAdController<SplashAdConfig>, ResultFlag> action, AnimationCallback<ResultFlag> callback);
  void showSplashAd(ViewGroup container, BaseAdController<SplashAdConfig> controller, AnimationCallback<ResultFlag> callback);
  void cancel();
  void setListener(AdBanner banner);
  /**
   * The timeout, in milliseconds, comes from each implementation.
   */
  long getTimeoutMillis();


}
