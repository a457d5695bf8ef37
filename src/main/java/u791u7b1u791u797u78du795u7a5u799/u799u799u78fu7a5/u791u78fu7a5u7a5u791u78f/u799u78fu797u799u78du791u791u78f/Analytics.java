/*
 * Wires up app startup. It gives web fragments and a deep-link router fixed app settings,
 * registers global callbacks and an event listener, initialises the navigation, result and module
 * libraries, and prepares WebView storage per process. initCore runs registerCallbacks,
 * registerEventListener and initProvider in that order; the other init methods are separate entry
 * points. The only shared state is the enabled field, which isEnabled fills lazily and
 * initProvider reads. setupWebViewDataDirectory passes a per-process directory suffix to
 * releaseWebViewLock, which uses recreateFile after removing a lock file.
 */
package app.core.base.init;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

import app.sticker.EntryPoint;

import app.module.ModuleLoader;
import app.support.base.common.DeepLinkRouter;
import guard.runtime.system.text.StringDecoder;
import app.support.base.common.component.RegisteredComponent;
import app.support.base.common.events.EventCallbacks;
import app.support.base.common.events.EventHandler;
import app.support.base.common.support.util.ModuleHandler;
import app.support.base.common.support.util.ResultHandler;

import kotlin.jvm.internal.Intrinsics;

import sdk.event.base.EventDispatcher;
import sdk.init.result.RouterConfig;
import sdk.init.result.RouterModule;
import sdk.process.base.AppContextHolder;
import sdk.process.base.app.ProcessInfo;
import sdk.provider.base.NavigationProvider;
import sdk.provider.base.base.ProviderOptions;
import sdk.provider.init.base.CallbackRegistry;
import sdk.report.AppReporter;
import sdk.result.base.ResultCallback;
import sdk.web.base.BaseFragment;
import sdk.web.base.WebOptions;

public final class Analytics {

    /**
     * Null until isEnabled first runs; after that the non-null value is reused, so the stored long
     * is read once per instance unless this field is reset.
     */
    public Boolean enabled;

    public final void registerCallbacks() {
        // The anonymous callback has an empty body, so registration relies on the behaviour the
        // type already inherits.
        CallbackRegistry.register(new CallbackRegistry.Callback() {
        });
    }

    public final void setupRouter(DeepLinkRouter router) {
        Intrinsics.checkNotNull(router, StringDecoder.decode(""));
        // Configures the shared BaseFragment.iconRes helper in order: thirteen fixed strings
        // first, then the given router through both setRouter and attachRouter, then an options
        // object.
        BaseFragment.iconRes.init(StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        BaseFragment.iconRes.setRouter(router);
        BaseFragment.iconRes.attachRouter(router);
        // The options report an empty whitelist, fixed id, key, name and channel strings, and a
        // null user id and token; each getWhitelist call builds a fresh list.
        BaseFragment.iconRes.setOptions(new WebOptions() {
            @Override
            public List<String> getWhitelist() {
                return new ArrayList<>();
            }

            @Override
            public String getAppId() {
                return StringDecoder.decode("");
            }

            @Override
            public String getAppKey() {
                return StringDecoder.decode("");
            }

            @Override
            public String getAppName() {
                return StringDecoder.decode("");
            }

            @Override
            public String getChannel() {
                return StringDecoder.decode("");
            }

            @Override
            public String getUserId() {
                return null;
            }

            @Override
            public String getToken() {
                return null;
            }
        });
    }

    // Gives a secondary process its own WebView data directory (API 28+).
    public final void setupWebViewDataDirectory(Context context) {
        Intrinsics.checkNotNull(context, StringDecoder.decode(""));
        // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28, so
        // older versions skip both the suffix and the lock cleanup.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            String suffix;
            // The main process, whose name equals the package name, keeps WebView's default
            // directory and an empty suffix; any other process gets its own suffix.
            if (!Intrinsics.areEqual(context.getPackageName(), processName)) {
                String packageName;
                // When the process name is empty, the package name is used to build the
                // lock-directory suffix instead.
                if (TextUtils.isEmpty(processName)) {
                    packageName = context.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName, StringDecoder.decode(""));
                } else {
                    Intrinsics.checkNotNullExpressionValue(processName, StringDecoder.decode(""));
                    packageName = processName;
                }
                // WebView requires the suffix to be set before any WebView is created in this
                // process, or it throws IllegalStateException.
                WebView.setDataDirectorySuffix(processName);
                // Example: process "com.x:web" yields a fixed prefix followed by "com.x:web",
                // matching the folder that releaseWebViewLock looks in.
                suffix = Intrinsics.stringPlus(StringDecoder.decode(""), packageName);
            } else {
                suffix = "";
            }
            // Also runs for the main process with an empty suffix, so the default directory's lock
            // file is checked too.
            releaseWebViewLock(context, suffix);
        }
    }

    public final void initRouterConfig(DeepLinkRouter router) {
        Intrinsics.checkNotNull(router, StringDecoder.decode(""));
        // The router is installed before the config is set; the config returns fixed strings for
        // id, key, channel and host on each call.
        RouterModule.install(router);
        RouterModule.setConfig(new RouterConfig() {
            @Override
            public String getAppId() {
                return StringDecoder.decode("");
            }

            @Override
            public String getAppKey() {
                return StringDecoder.decode("");
            }

            @Override
            public String getChannel() {
                return StringDecoder.decode("");
            }

            @Override
            public String getHost() {
                return StringDecoder.decode("");
            }
        });
    }

    // Creates the file again after it was deleted.
    public final void recreateFile(File file, boolean deleted) {
        try {
            // Recreates only when the deletion succeeded and the file is really gone; an exception
            // from createNewFile is swallowed, leaving no file and no error.
            if (deleted && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {}
    }

    public final boolean isTargetProcess() {
        // True only when the current process name equals one fixed name; a null process name gives
        // false, because areEqual handles null.
        return Intrinsics.areEqual(ProcessInfo.getProcessName(), StringDecoder.decode(""));
    }

    public final void initCore(Application application) {
        Intrinsics.checkNotNull(application, StringDecoder.decode(""));
        // Both hooks are registered before initProvider, so they are in place when the navigation
        // provider starts.
        registerCallbacks();
        registerEventListener();
        initProvider(application);
    }

    public final void registerComponent(Application application) {
        Intrinsics.checkNotNull(application, StringDecoder.decode(""));
        AppReporter.reportFromApp(application, RegisteredComponent.class);
    }

    // Cached: true when the stored value is 0 or 1.
    public final boolean isEnabled() {
        Boolean cached = enabled;
        boolean fallback = false;
        // Example: a stored value of 1 gives true, while 2 or -1 gives false.
        if (cached == null) {
            long value = AppContextHolder.getLongValue();
            enabled = value == 0L || value == 1L;
        }
        Boolean result = enabled;
        return result != null ? result.booleanValue() : fallback;
    }

    public final void initProvider(Application application) {
        Intrinsics.checkNotNull(application, StringDecoder.decode(""));
        ProviderOptions options = new ProviderOptions();
        // Reading isEnabled here means the first initProvider call triggers the lazy load of the
        // stored value.
        options.setEnabled(isEnabled());
        options.setSettings(AppSettings.DEFAULT);
        NavigationProvider.init(application, options.build());
    }

    public final void initResultCallback(Application application) {
        Intrinsics.checkNotNull(application, StringDecoder.decode(""));
        // ResultCallback is initialised with the handler class before its callback and entry class
        // are bound.
        ResultCallback.init(application, ResultHandler.class);
        ResultCallback.setCallback(EventCallbacks.DEFAULT);
        ResultCallback.bind(EntryPoint.class);
    }

    public final void initModule(Application application) {
        Intrinsics.checkNotNull(application, StringDecoder.decode(""));
        ModuleLoader.init(application, new ModuleHandler());
    }

    // Deletes the WebView lock file when another process still holds it.
    @TargetApi(28)
    public final void releaseWebViewLock(Context context, String suffix) {
        // Example: with an empty suffix the path is the app data dir, a separator and a fixed
        // folder name; in a secondary process the suffix from setupWebViewDataDirectory is
        // appended.
        String directory = context.getDataDir().getAbsolutePath() + File.separator
                + StringDecoder.decode("")
                + suffix;
        File file = new File(directory, StringDecoder.decode(""));
        if (file.exists()) {
            try {
                // tryLock returns a lock when no other process holds one and null when another
                // does; a granted lock is released at once, because only the test matters.
                FileLock lock = new RandomAccessFile(file, StringDecoder.decode(""))
                        .getChannel().tryLock();
                if (lock != null) {
                    lock.close();
                } else {
                    // file.delete() runs first, and its result tells recreateFile whether to put a
                    // fresh empty file in its place.
                    recreateFile(file, file.delete());
                }
            } catch (Exception e) {
                // Any exception while opening or locking gets the same delete-and-recreate step;
                // no delete is attempted if the file has already vanished.
                recreateFile(file, file.exists() ? file.delete() : false);
            }
        }
    }

    public final void registerEventListener() {
        // Both callbacks forward only the code and bundle to EventHandler.handle; onNamedEvent
        // checks the name but does not pass it on.
        EventDispatcher.setListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(int code, Bundle bundle) {
                // A null bundle throws in checkNotNull before anything is dispatched.
                Intrinsics.checkNotNull(bundle, StringDecoder.decode("Ax9XMQEE"));
                EventHandler.handle(code, bundle);
            }

            @Override
            public void onNamedEvent(String name, int code, Bundle bundle) {
                Intrinsics.checkNotNull(name, StringDecoder.decode("Eg=="));
                Intrinsics.checkNotNull(bundle, StringDecoder.decode("Ax9XMQEE"));
                EventHandler.handle(code, bundle);
            }
        });
    }
}
