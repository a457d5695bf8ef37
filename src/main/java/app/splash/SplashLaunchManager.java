/*
 * Persists a first-launch marker in a named key-value store: isFirstLaunch reads it and defaults
 * to true when nothing is stored, while markFirstLaunch writes false, after which reads return
 * false.
 */
package app.splash;

import java.util.concurrent.atomic.AtomicBoolean;

import ActivityStack.CacheManager.CacheManager.KeyValueStore;

/**
 * @desc 记录是否首次启动
 */
public final class SplashLaunchManager {

    public static final SplashLaunchManager instance=new SplashLaunchManager();
    public static final AtomicBoolean launched=new AtomicBoolean(false);

    public final AtomicBoolean getLaunched() { return launched; }

    /**
     * 标记首次启动已结束
     */
    public final void markFirstLaunch(){
        synchronized (this){
            // The store and key names must match those read in isFirstLaunch.
            KeyValueStore.named("SplashActivityLaunchManager")
                    .putBoolean("FirstLaunch",false);
        }
    }


    /**
     * 判断是否为第一次启动app
     */
    public final boolean isFirstLaunch(){
        boolean isfirst;
        synchronized (this){
            isfirst=KeyValueStore.named("SplashActivityLaunchManager")
                    .getBoolean("FirstLaunch",true);
        }
        return isfirst;
    }

}
