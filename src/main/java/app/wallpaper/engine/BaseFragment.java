/*
 * Abstract base for wallpaper engines that keeps the SurfaceHolder it is built with and the screen
 * size read once at construction. Subclasses supply the surface lifecycle and visibility
 * callbacks, while onCreate is an optional no-op hook.
 */
package app.wallpaper.engine;

import android.view.SurfaceHolder;

import guard.runtime.system.text.StringDecoder;
import app.display.core.core.core.metrics.ScreenSize;

import lib.context.core.AppContextHolder;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment implements Engine {
  public final float width;
  public final float height;
  
  public final SurfaceHolder holder;
  
  public BaseFragment(SurfaceHolder holder) {
    Intrinsics.checkNotNullParameter(holder, StringDecoder.decode(""));
    this.holder = holder;
    // Width and height are read once here, so a later rotation or resize does not update them for
    // this instance.
    width = ScreenSize.getScreenWidth(AppContextHolder.getContext());
    height = ScreenSize.getScreenHeight(AppContextHolder.getContext());
  }
  
  public final float getWidth() {
    return width;
  }
  
  public final float getHeight() {
    return height;
  }
  
  public final SurfaceHolder getHolder() {
    return holder;
  }
  
  public void onCreate() {
  }
  
  public abstract void onSurfaceAttached(SurfaceHolder holder);
  
  public abstract void onSurfaceCreated(SurfaceHolder holder);
  
  public abstract void onSurfaceDestroyed(SurfaceHolder holder);
  
  public abstract void onVisibilityChanged(boolean visible);
}
