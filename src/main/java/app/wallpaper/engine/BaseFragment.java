package app.wallpaper.engine;

import android.view.SurfaceHolder;

import guard.runtime.system.text.StringDecoder;
import app.display.core.core.core.metrics.ScreenSize;

import lib.context.core.AppContextHolder;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2;

public abstract class BaseFragment implements Engine {
  public final float width;
  public final float height;
  
  public final SurfaceHolder holder;
  
  public BaseFragment(SurfaceHolder holder) {
    u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(holder, StringDecoder.decode(""));
    this.holder = holder;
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
