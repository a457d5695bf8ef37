/*
 * Stores the application context in a static field and then configures and starts an external
 * account SDK client. The client is given two static callback objects: a router that supplies the
 * app, channel, client and host settings, and a handler that reacts to error codes. getContext and
 * initSdk both read the stored context, so init must run first.
 */
package app.AbstractRequest.CacheManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import cn.credit.account.login.ThirdLoginActivity;

import support.lib.CacheManager.StickerCategoryInfo.watch.InitWatcher;
import support.lib.CacheManager.util.UiHelper;

import kotlin.jvm.internal.Intrinsics;

import sdk.lib.CacheManager.CacheManager.common.DeepLinkRouter;
import sdk.lib.CacheManager.CacheManager.common.BaseFragment;
import sdk.lib.CacheManager.CacheManager.common.ResultObserver;
import sdk.lib.CacheManager.CacheManager.common.StringLookup;
import sdk.env.CacheManager.AppContextHolder;
import sdk.lib.CacheManager.CacheManager.CacheManager.SdkClient;
import sdk.lib.CacheManager.CacheManager.SdkClientProvider;
import sdk.lib.CacheManager.common.AppRegistrar;

@SuppressLint("StaticFieldLeak")
public final class CacheManager {

    /**
     * Single shared instance; all state lives in static fields, so every caller sees the same
     * context and callbacks.
     */
    public static final CacheManager INSTANCE = new CacheManager();

    public static final BaseFragment errorHandler = new BaseFragment() {
        @Override
        public void onError(Context context, int i, String str) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(str, "msg");
            // Token errors send the user back to the login screen
            switch (i) {
                case -4116:
                case -4115:
                case -4114:
                case -4113:
                    UiHelper.requestUrl(context, str);
                    return;
                case 40005:
                case 40012:
                case 40602:
                case 40603:
                    ThirdLoginActivity.startActivity(context, "error_token");
                    return;
                default:
                    return;
            }
        }
    };

    public static final DeepLinkRouter deepLinkRouter = new DeepLinkRouter() {
        @Override
        public String getAppId() {
            return "YOUR_APP_ID";
        }

        @Override
        public String getChannelId() {
            try {
                // Any exception while reading the channel is printed and turned into a null
                // channel instead of being passed on.
                return AppContextHolder.getChannelId();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public String getClientId() {
            String str = AppContextHolder.getPath();
            // Throws if the stored path is null, so this never returns null.
            Intrinsics.checkReturnedValueIsNotNull(str, "getClientId()");
            return str;
        }

        @Override
        public Bundle getExtras() {
            return new Bundle();
        }

        @Override
        public String getHost() {
            return "https://account.example/v2/";
        }

        @Override
        public int[] getPlatforms() {
            // Builds a new array on each call, so a caller that changes it does not affect later
            // calls.
            return new int[]{8, 15, 9, 11};
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public String getToken() {
            return null;
        }

        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public String getPathSafe() {
            try {
                // Reads the same source as getClientId, but a failure gives null instead of an
                // exception, and nothing is printed.
                return AppContextHolder.getPath();
            } catch (Exception e) {
                return null;
            }
        }
    };

    /**
     * Set only by init and null until then.
     */
    public static Context appContext;

    public final Context getContext() {
        Context context = appContext;
        // Reading the context before init throws UninitializedPropertyAccessException naming this
        // field.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        return context;
    }

    public final void init(Context context, InitWatcher watcher) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(watcher, "watcher");
        appContext = context;
        // The context is stored first because initSdk reads the static field, not a parameter.
        initSdk();
    }

    public final void initSdk() {
        // Registration is outside the try, so its exceptions reach the caller unwrapped.
        AppRegistrar.registerApp(appContext, "YOUR_WECHAT_APP_ID");
        try {
            SdkClient sdk = SdkClientProvider.getInstance(appContext);
            // The router, error handler, debug flag and callbacks are all set before start, so the
            // client begins with them in place.
            sdk.setRouter(deepLinkRouter);
            sdk.setErrorHandler(errorHandler);
            sdk.setDebug(deepLinkRouter.isDebug());
            sdk.setWatcher(new ResultObserver() {
                @Override
                public void onResult(int i, Bundle bundle) {
                }
            });
            sdk.setListener(new StringLookup() {
            });
            sdk.start();
        } catch (Exception e) {
            // SDK setup failures are passed on to the caller of init
            throw new IllegalStateException("SDK initialization failed", e);
        }
    }
}
