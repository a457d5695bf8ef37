/*
 * Provider that checks each lookup against the current app key before fetching metadata from the
 * holder's provider. When loadConfig finds a config, it calls prefetch. prefetch calls refresh
 * only if the worker is available and the category is not stale. refresh lazily builds one
 * Analytics loader with a deep-link-enabled config and starts it. Config updates go straight to
 * the holder's provider. The singleton, its loader and the static debug flag are shared by all
 * callers.
 */
package app.core.util.provider.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import guard.runtime.system.text.StringDecoder;

import app.core.util.provider.Provider;
import app.core.sdk.config.DeepLinkRouter;
import app.ads.nativead2.AdMetadataImpl;
import app.core.sdk.ads.Analytics;
import app.config.system.source.AdSource;
import app.config.system.metadata.AdMetadata;
import app.core.sdk.holder.ProviderHolder;
import lib.context.core.AppContextHolder;

@SuppressLint("LongLogTag")
public class ConfigCache implements Provider {
    public static final String logTag = StringDecoder.items("");
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile ConfigCache instance;
    /**
     * Gates only some of the logging; the permanent-loader message in refresh is written
     * regardless.
     */
    public static boolean debugEnabled = false;

    /**
     * Created on the first refresh that gets past every check and reused afterwards.
     */
    public Analytics loader;

    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    public final void refresh(Context context) {
        String appKey = DeepLinkRouter.workerThread(context).getAppKey();

        if (debugEnabled) {
            Log.e(logTag, StringDecoder.items("") + appKey);
        }

        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        if (!isEnabled()) {
            if (debugEnabled) {
                Log.e(logTag, StringDecoder.items(""));
            }
            return;
        }

        // Once the loader reports permanent, later refreshes stop here and never call start again.
        if (loader != null && loader.isPermanent()) {
            Log.d(logTag, StringDecoder.items(""));
            return;
        }

        AdSource source = AdSource.goodsList;
        AdMetadataImpl.Builder builder = new AdMetadataImpl.Builder(source);
        builder.setSupportDeepLink(true);
        AdMetadataImpl adUnitConfig = builder.build();

        // The loader keeps the app key and config from its creation; a later refresh with a
        // different app key still reuses it and only restarts it.
        if (loader == null) {
            loader = new Analytics(context, appKey, adUnitConfig);
        }
        loader.start();
    }

    // True when a stored key exists, the category is set, and it either matches the app key or is absent from the stored key.
    public final boolean isStale(String category) {
        String workerKey = DeepLinkRouter.workerThread(AppContextHolder.getContext()).getStoredKey();
        if (TextUtils.isEmpty(workerKey)) {
            return false;
        }

        if (TextUtils.isEmpty(category)) {
            return false;
        }

        String currentCategory = DeepLinkRouter.workerThread(AppContextHolder.getContext()).getAppKey();

        if (TextUtils.equals(category, currentCategory)) {
            return true;
        }

        // For example, with stored key "ab,cd" and category "cd" different from the app key, the
        // category counts as known and not stale.
        if (workerKey.contains(category)) {
            return false;
        }

        return true;
    }

    @Override
    public void onConfigUpdate(@NonNull String appKey, @NonNull String category, @NonNull AdMetadata adUnitConfig) {
        // Forwarded unchanged; this cache keeps no copy of the update.
        ProviderHolder.getProvider().onConfigUpdate(appKey, category, adUnitConfig);
    }

    public boolean isEnabled() {
        // The app key is read fresh on every call, so validity follows the current key.
        String key = DeepLinkRouter.workerThread(AppContextHolder.getContext()).getAppKey();
        boolean result = ProviderHolder.getProvider().isValid(key);
        return result;
    }

    public void prefetch(String category) {
        if (!shouldSkip(category)) {
            refresh(AppContextHolder.getContext());
        }
    }

    @Override
    public AdMetadata loadConfig(String category) {
        if (isStale(category)) {
            if (debugEnabled) {
                Log.d(logTag, StringDecoder.items("") + category);
            }
            return null;
        }

        String appKey = DeepLinkRouter.workerThread(AppContextHolder.getContext()).getAppKey();
        // The category only decides staleness; the metadata is fetched by app key.
        AdMetadata adUnitConfig = ProviderHolder.getProvider().loadMetadata(appKey, 0);

        // A refresh is attempted only after a successful load, so a missing config never starts
        // the loader.
        if (adUnitConfig != null) {
            prefetch(category);
        }

        return adUnitConfig;
    }

    public boolean shouldSkip(String category) {
        // Availability is checked first, so an unavailable worker skips without evaluating isStale
        // again.
        if (!DeepLinkRouter.workerThread(AppContextHolder.getContext()).isAvailable()) {
            if (debugEnabled) {
                Log.e(logTag, StringDecoder.items(""));
            }
            return true;
        }

        if (isStale(category)) {
            if (debugEnabled) {
                Log.e(logTag, StringDecoder.items(""));
            }
            return true;
        }

        return false;
    }
}
