/*
 * Runs the startup work that follows the user's privacy agreement, split into entry points that a
 * caller invokes separately: initOnCreate, initDelayed, initWithCallback and initWake.
 * initOnCreate sets up caching, plugins and crash capture, sends one bundled event with id
 * 67244405 and marks agreement with the stats config. When analytics.isFirstRun() is true, it also
 * prepares the camera module, then hands heavier work to OnCreateInitTask on an IO coroutine.
 * initDelayed configures the ad loader with isOnline as its connectivity check and sendEvent as
 * its event sink, then calls initMonitor. The analytics instance is the only state kept here.
 */
package app.core.bridge.nav;

import android.app.Application;
import android.os.Bundle;

import com.bramerel.edit.free.CameraApp;
import com.bramerel.edit.free.wakeup.MyWakeActivity;
import com.bramerel.edit.free.wakeup.MyWakeProvider;
import com.bramerel.edit.free.wakeup.MyWakeUpService;
import com.sdk.plus.WusManager;

import org.corelab.fornax.Fornax;
import org.hera.crash.ndk.ANRCapture;

import app.cache.impl.CacheManager;
import guard.runtime.system.text.StringDecoder;
import app.common.base.feature.camera.CameraModule;
import app.common.base.feature.context.ContextStore;
import app.common.base.feature.deeplink.init.DeepLinkInitializer;
import app.common.base.feature.mirror.MirrorSettings;
import app.camera.prefs.CameraPreferences;
import app.camera.prefs.StoragePaths;
import app.common.base.net.ConnectivityChecker;
import app.core.bridge.nav.countdown.store.PurchaseRecords;
import app.privacy.core.impl.PrivacyConsent;

import sdk.ads.core.config.AdConfig;
import sdk.ads.core.config.AdLoader;
import sdk.ads.core.event.EventLogger;
import app.plugin.core.helper.PluginHelperKt;
import app.plugin.core.helper.PluginHelper;
import sdk.prefs.core.PrefsReader;
import sdk.result.callback.ResultCallback;
import sdk.stats.core.AppContextHolder;
import sdk.stats.core.config.ConfigWriter;
import sdk.stats.core.config.Dispatcher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class AgreedPrivacyInit {

    /**
     * Queried once per initOnCreate call, and that single answer decides both the synchronous
     * camera setup and whether the background task is launched.
     */
    public final Analytics analytics = new Analytics();

    /**
     * Event sink registered with EventLogger in initDelayed; it forwards the given id and bundle
     * through AppContextHolder.sendBundle under a fixed decoded key.
     */
    public static final void sendEvent(int eventId, Bundle bundle) {
        AppContextHolder.sendBundle(StringDecoder.decode(""), eventId, bundle);
    }

    /**
     * Passed as the ad loader's listener in initDelayed, so ad loading relies on the same
     * connectivity check as ConnectivityChecker.
     */
    public static final boolean isOnline() {
        return ConnectivityChecker.isConnected();
    }

    public final void initOnCreate(Application application) {
        PrefsReader.iconRes.setTimeout(10000L);
        DeepLinkInitializer.init(application);
        CacheManager.init(application);
        ANRCapture.nativeInit();
        PluginHelper.init();
        PluginHelperKt.initialize();
        String str = StringDecoder.decode("");
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        // The Fornax values are read inside a try, so any Throwable leaves the bundle with only
        // its first entry and the event below is still sent.
        try {
            bundle.putString(StringDecoder.decode(""), Fornax.ޑޏޥޥޑޏ.d() + "," + Fornax.ޑޏޥޥޑޏ.v());
        } catch (Throwable th) {
        }
        AppContextHolder.sendBundle(str, 67244405, bundle);
        ConfigWriter.markAgreed(StringDecoder.decode(""));
        ResultCallback.dispatch();
        // Read once into a local so that both checks below see the same answer.
        boolean firstRun = analytics.isFirstRun();
        if (firstRun) {
            CameraModule.init(application);
            ContextStore.init(application.getApplicationContext());
            StoragePaths.init();
            // Runs after the context store and storage paths are initialized, copying the current
            // auto-mirror setting into camera preferences.
            CameraPreferences.getInstance().setAutoMirror(MirrorSettings.INSTANCE.isAutoMirror());
        }
        // Stop here when running in the app's secondary process
        if (Intrinsics.areEqual(Dispatcher.getInstance(), Intrinsics.stringPlus(application.getPackageName(), StringDecoder.decode("")))) {
            return;
        }
        // Only first runs that pass the process check reach this launch; the coroutine runs on the
        // IO dispatcher in a new scope that nothing keeps, so initOnCreate returns without waiting
        // for it.
        if (firstRun) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnCreateInitTask(application, null));
        }
    }

    public final void initDelayed(Application application) {
        AdConfig.Builder builder = new AdConfig.Builder();
        builder.setListener(AgreedPrivacyInit::isOnline);
        builder.setFlag(false);
        // The delay of 30 and the false flag reach AdLoader only through the built AdConfig.
        builder.setDelay(30);
        AdLoader.init(application, builder.build());
        EventLogger.addTask(AgreedPrivacyInit::sendEvent);
        if (!AppContextHolder.isSdcardReady()) {
            // The listener is only added when the sd card check fails, and both of its callbacks
            // do nothing.
            PrefsReader.iconRes.addListener(new PrefsReader.Callback() {

                @Override
                public void onPrivacyAgreed() {
                }

                @Override
                public void onPrivacyDenied() {
                }
            });
        }
        initMonitor(application);
    }

    /**
     * Initializes PrivacyConsent before adding the callback; onConsentChanged has an empty body,
     * so a consent change triggers no work here.
     */
    public final void initWithCallback(final Application application) {
        PrivacyConsent.init(application);
        PrivacyConsent.addCallback(AgreedPrivacyInit::onConsentChanged);
    }

    /**
     * Registers the wake activity, service and provider classes before WusManager.init, and sets
     * registerWakeTime only when init returns without an exception; when the sd card check fails,
     * nothing is registered.
     */
    public final void initWake(Application application) {
        if (!AppContextHolder.isSdcardReady()) {
            return;
        }
        WusManager.getInstance().registerUserActivity(MyWakeActivity.class);
        WusManager.getInstance().registerUserService(MyWakeUpService.class);
        WusManager.getInstance().registerProvider(MyWakeProvider.class);
        try {
            WusManager.getInstance().init(application);
            CameraApp.registerWakeTime = System.currentTimeMillis();
        } catch (Exception e) {

        }
    }

    /**
     * Creates a new PurchaseRecords on each call and keeps no reference to it.
     */
    public final void initMonitor(Application application) {
        new PurchaseRecords().init(application);
    }

    public static final void onConsentChanged(boolean agreed) {
    }
}
