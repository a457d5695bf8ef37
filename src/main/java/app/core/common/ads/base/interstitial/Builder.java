/*
 * Runs a loading dialog for an interstitial ad placement and decides whether and when to show a
 * cached ad during it. A static map holds usable ad loaders by unit id, filled by preload or
 * cacheLoader, and a static set tracks unit ids whose loads are still in flight. load resets
 * per-run state, shows the dialog and starts a 50 ms polling handler that advances progress, makes
 * one attempt to show the ad after a randomized wait and dismisses at the full wait. The dialog
 * closes only when four flags, set by the poller, the ad callbacks and markPollEnded, are all true
 * and no home-key press has marked the run destroyed.
 */
package app.core.common.ads.base.interstitial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import bolts.Task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SplittableRandom;

import app.core.common.ads.base.util.AdUtils;
import app.ads.nativead.ResStrings;
import app.core.common.ads.analytics.ResultCallback;

import app.core.common.ads.base.dialog.LoadingDialog;
import app.ad.util.AdRecordUtils;
import app.ui.widget.list.ContextHolder;
import app.ui.widget.toast.ToastUtils;

import sdk.mediation.common.loader.AdLoader;
import sdk.mediation.common.loader.Analytics;
import sdk.mediation.common.listener.PointUtils;
import sdk.mediation.common.listener.AdManager2;
import sdk.mediation.common.model.entity.Ad;
import app.cache.model.ContentRecord;
import sdk.mediation.common.support.AdConstants;

public class Builder {
    /**
     * Loaders keyed by unit id and shared by every instance; written by preload's success callback
     * and cacheLoader, and emptied per key by removeAdView.
     */
    public static final Map<String, Analytics> adView = new HashMap<>();
    /**
     * Unit ids with a preload in progress; an id is added before the load starts and removed on
     * success or failure, so a second preload for it returns early.
     */
    public static final Set<String> adPlacementId = new HashSet<>();

    public LoadingDialog delegate;
    /**
     * Set by a home-key broadcast; while true the poller skips the ad and tryDismiss(false) does
     * nothing until tryDismiss(true) clears it.
     */
    public boolean destroyed;

    /**
     * Result of canShow at load; when false the poller never tries the ad and only waits out the
     * full time.
     */
    public boolean visible;

    public Context context;
    /**
     * Placement index passed to load, used to look up the trigger key, unit id, settings and
     * record keys.
     */
    public int counter;
    public long duration;
    /**
     * Wall-clock time when load ran; polling measures elapsed time from 800 ms after it.
     */
    public long onComplete;

    /**
     * timeUp, pollCount, isPermanent and goodsList are the four conditions tryDismiss requires;
     * load resets them to false.
     */
    public boolean timeUp = false;
    public boolean pollCount = false;
    public boolean goodsList = false;

    public CacheEntry host;

    public boolean isPermanent = false;

    public boolean shown = false;

    /**
     * Polling handler bound to the looper of the thread that constructs the Builder; each message
     * updates progress, may try the ad once, then reschedules itself every 50 ms until the full
     * wait is over.
     */
    public Handler view = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Progress runs against the full wait time; the ad is tried once the shorter randomized wait has passed.
            long elapsed = System.currentTimeMillis() - onComplete - 800;
            // With handler 5000, 2000 ms after load elapsed is 1200 and progress is 24; during the
            // first 800 ms elapsed is negative, so progress is too.
            int progress = (int) ((elapsed * 100) / handler);

            // Capped so the bar never reaches 100 while the dialog is still up.
            if (progress > 99) progress = 99;

            if (delegate != null) {
                delegate.setProgress(progress);
            }

            timeUp = elapsed >= handler;

            // Only one attempt per run: pendingCallback is cleared here and set again only by load
            // or setPendingCallback.
            if (pendingCallback && elapsed >= duration) {
                pendingCallback = false;
                if (visible && !destroyed) {
                    String trigger = AdPlacements.getKey(counter);
                    String unitId = AdUtils.getInstance().getUnitId(trigger);

                    Analytics loader = adView.get(unitId);
                    boolean success;
                    String status = "-1";

                    // A usable ad is shown and polling stops; timeUp and isPermanent are set now
                    // so dismissal waits only on goodsList, set by the ad callbacks, and
                    // pollCount.
                    if (loader != null && isLoaded(loader)) {
                        status = "200";
                        isPermanent = true;
                        timeUp = true;
                        showAd(context, loader, counter);
                        success = true;
                    } else {
                        isPermanent = true;
                        goodsList = true;
                        success = false;
                    }

                    // Both events carry status 200 when the ad was shown and -1 otherwise.
                    ResultCallback.report("operation_inter_ad", null, "ad_request", trigger, unitId, null, "inter", null, status, null);
                    ResultCallback.report("operation_inter_ad", null, "ad_fill_code", trigger, unitId, null, "inter", null, status, null);

                    // Returning skips the reschedule below, so the success path polls no more.
                    if (success) return;
                }
            }

            if (!timeUp) {
                view.sendEmptyMessageDelayed(0, 50);
            } else {
                // At the full wait the poller's own flags are set; the dialog still closes only if
                // markPollEnded has set pollCount.
                isPermanent = true;
                goodsList = true;
                Builder.this.tryDismiss(false);
            }
        }
    };

    /**
     * Full wait in ms, read per placement in load; also the divisor for progress.
     */
    public long handler = 1000;

    /**
     * True until this run's single ad attempt has happened.
     */
    public boolean pendingCallback = true;

    /**
     * Checks the shared cache, without any instance, for a usable loader for placement counter.
     */
    public static boolean isReady(int counter) {
        String trigger = AdPlacements.getKey(counter);
        String unitId = AdUtils.getInstance().getUnitId(trigger);
        return isLoaded(adView.get(unitId));
    }

    public static Set getPlacementIds() {
        return adPlacementId;
    }

    /**
     * Usable means present, not preloading, not muted and not expired; callers treat only such
     * loaders as showable.
     */
    public static boolean isLoaded(Analytics loader) {
        if (loader == null) return false;
        return !loader.isPreload() && !loader.isMuted() && !loader.isExpired();
    }

    public static Analytics getLoader(String unitId) {
        return adView.get(unitId);
    }

    /**
     * Must run on the thread the Builder was created on since it posts to view; the dialog is
     * shown only when context is a FragmentActivity, though polling starts either way.
     */
    public void load(Context context, String label, Bitmap icon, int index, CacheEntry observer) {
        host = observer;
        this.context = context;
        counter = index;
        delegate = new LoadingDialog();
        delegate.setTitle(label);
        delegate.setProgress(0);
        // A user-closed dialog notifies host; both this listener and tryDismiss null host after
        // calling it, so the other path skips it once it has run.
        delegate.setDismissListener(() -> {
            if (host != null) {
                host.onClosed();
                host = null;
            }
            return null;
        });

        if(context instanceof FragmentActivity){
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            delegate.show(fragmentManager, "ad_loading");
        }

        destroyed = false;
        timeUp = false;
        pollCount = false;
        goodsList = false;
        isPermanent = false;
        handler = AdSettings.getInstance().getTotalTime(index);
        // With handler 5000, randomDelay 20 gives 4200*20/100+800 = 1640 and 39 gives 2438; since
        // elapsed starts 800 ms late, the attempt comes 2440 to 3238 ms after load, before timeUp
        // at 5800.
        duration = (handler - 800) * randomDelay() / 100 + 800;
        onComplete = System.currentTimeMillis();
        visible = canShow(index, context);

        // When the ad may not be shown, two flags are set up front so only timeUp and pollCount
        // remain.
        if (!visible) {
            goodsList = true;
            isPermanent = true;
        }

        pendingCallback = true;
        // First poll 50 ms later; all later polls are scheduled by the handler itself.
        view.sendEmptyMessageDelayed(0, 50);
    }

    /**
     * Each registered router must later go to unregisterReceiver with the same context, as the
     * platform throws on unregistering an unknown receiver.
     */
    public void registerReceiver(Context context, DeepLinkRouter router) {
        if (context != null && router != null)
            context.registerReceiver(router, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unregisterReceiver(Context context, DeepLinkRouter router) {
        if (context != null && router != null)
            context.unregisterReceiver(router);
    }

    public DeepLinkRouter newReceiver() {
        return new DeepLinkRouter();
    }

    /**
     * Removes every pending poll and delayed show check; the dialog is left as it is.
     */
    public void cancel() {
        if (view != null) {
            view.removeCallbacksAndMessages(null);
        }
    }

    public class DeepLinkRouter extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the home-key reason marks the run destroyed; other close-system-dialog reasons
            // are ignored.
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS) && TextUtils.equals("homekey", intent.getStringExtra("reason"))) {
                Builder.setDestroyed(Builder.this, true);
            }
        }
    }

    /**
     * Sets the one flag owned by callers, then tries to close; the argument is not read.
     */
    public void markPollEnded(boolean test) {
        pollCount = true;
        tryDismiss(false);
    }

    /**
     * Returns false for VIP users, a disabled placement, less than the global interval since the
     * last ad, or less than this placement's cooldown since its own last ad; Math.abs makes a
     * stored time in the future block too.
     */
    public final boolean canShow(int counter, Context context) {
        AdSettings cfg = AdSettings.getInstance();
        if (app.ads.nativead.Builder.getInstance().isVip()) return false;
        if (!cfg.isEnabled(counter)) return false;

        long since = AdRecordUtils.getLastTime(context);
        if (System.currentTimeMillis() - since < cfg.getInterval()) return false;

        long cooldown = cfg.getCooldown(counter);
        // The key is the index followed by lastAdTimeKey, the same key onAdImpression passes on.
        long last = AdRecordUtils.getLong(context, counter + AdRecordUtils.lastAdTimeKey, 0L);
        if (Math.abs(System.currentTimeMillis() - last) < cooldown) return false;

        return true;
    }

    /**
     * Installs callbacks on the loader, reports the show, and shows on the main thread, switching
     * through the UI executor when called from elsewhere.
     */
    public final void showAd(Context context, Analytics loader, int index) {
        loader.setAdClickListener(new AdManager2() {
            @Override
            public void onAdClicked() {
                String trigger = AdPlacements.getKey(index);
                ResultCallback.report("operation_inter_ad", null, "ad_click", trigger, AdUtils.getInstance().getUnitId(trigger), null, "inter", null, null, loader.getTag());
            }

            @Override
            public void onAdDismissed() {
                // Detaching the dismiss listener keeps the dialog's own close from calling host;
                // tryDismiss calls it instead once the other flags allow.
                loader.setAdClickListener(null);
                loader.close();

                if (delegate != null) {
                    delegate.setCancelable(false);
                    delegate.setDismissListener(null);
                }

                goodsList = true;
                Builder.this.tryDismiss(false);

                String trigger = AdPlacements.getKey(index);
                ResultCallback.report("operation_inter_ad", null, "ad_close", trigger, AdUtils.getInstance().getUnitId(trigger), null, "inter", null, null, loader.getTag());
            }

            @Override
            public void onAdImpression() {
                // Clearing shown tells the one-second check below that an impression arrived,
                // leaving dismissal to onAdDismissed.
                shown = false;

                Context ctx = context;
                if (ctx == null) {
                    ctx = ContextHolder.getAppContext();
                }
                // The last-time key passed here is the one canShow's cooldown reads.
                AdRecordUtils.markAdShown(ctx, index + AdRecordUtils.countKey, index + AdRecordUtils.lastAdTimeKey);

                if (ctx == null) {
                    ctx = ContextHolder.getAppContext();
                }
                // Paired with getLastTime in canShow's interval check.
                AdRecordUtils.saveLastTime(ctx);

                String trigger = AdPlacements.getKey(index);
                ResultCallback.report("operation_inter_ad", null, "ad_impression", trigger, AdUtils.getInstance().getUnitId(trigger), null, "inter", null, null, loader.getTag());

                if (ctx == null) {
                    ctx = ContextHolder.getAppContext();
                }
                ToastUtils.show(ctx, ResStrings.saving_background);

                if (delegate != null) {
                    delegate.setCancelable(true);
                }
            }
        });

        String trigger = AdPlacements.getKey(index);
        ResultCallback.report("operation_inter_ad", null, "ad_show", trigger, AdUtils.getInstance().getUnitId(trigger), null, "inter", null, null, loader.getTag());

        if (Looper.myLooper() == Looper.getMainLooper()) {
            loader.showNow();
            enableCancel();
            shown = true;
            // If no impression has cleared shown within one second, the ad is treated as not shown
            // and the dialog may close.
            view.postDelayed(() -> {
                if (shown) {
                    goodsList = true;
                    tryDismiss(false);
                }
            }, 1000);
        } else {
            // Task.UI_THREAD_EXECUTOR runs the same steps on the main thread.
            Task.call(() -> {
                loader.showNow();
                enableCancel();
                shown = true;
                view.postDelayed(() -> {
                    if (shown) {
                        goodsList = true;
                        tryDismiss(false);
                    }
                }, 1000);
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * A forced call acts only when destroyed is set, clearing it first; an unforced call acts only
     * when it is clear. After a home-key press, tryDismiss(false) returns without closing, while
     * tryDismiss(true) resets destroyed and closes if all four flags are true.
     */
    public void tryDismiss(boolean forced) {
        if (forced && !destroyed) return;
        if (forced) destroyed = false;

        // Closes the loading dialog only once every step of the flow has finished.
        if (timeUp && pollCount && isPermanent && goodsList && !destroyed) {
            if (delegate != null) {
                delegate.dismiss();
                delegate = null;
            }

            if (host != null) {
                host.onClosed();
                host = null;
            }
        }
    }

    /**
     * Notified when the loading flow ends, by the user closing the dialog or by tryDismiss.
     */
    public interface CacheEntry {
        void onClosed();
    }

    public final void enableCancel() {
        if (delegate != null) {
            delegate.setCancelable(true);
        }
    }

    /**
     * Returns a percentage from 20 to 39 inclusive; SplittableRandom is used where the API level
     * allows it.
     */
    public final int randomDelay() {
        int value;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            value = new SplittableRandom().nextInt(20);
        } else {
            value = new Random().nextInt(20);
        }
        return value + 20;
    }

    /**
     * Starts a background load for placement counter unless there is no unit id, the placement is
     * off, a usable loader is cached, or a load is already in flight.
     */
    public static void preload(Context context, int counter) {
        if (context == null) return;

        String trigger = AdPlacements.getKey(counter);
        String unitId = AdUtils.getInstance().getUnitId(trigger);

        if (TextUtils.isEmpty(unitId)) return;
        if (!AdPlacements.isEnabled(context, counter)) return;

        String tag = AdUtils.getInstance().getTag(trigger);
        if (isLoaded(adView.get(unitId))) return;
        if (adPlacementId.contains(unitId)) return;

        // Marked in flight before loading so overlapping calls start only one request.
        adPlacementId.add(unitId);

        AdLoader.Builder builder = new AdLoader.Builder(AdConstants.PLATFORM);
        builder.setSupportDeepLink(true);
        AdLoader inner = builder.build();

        Analytics loader = new Analytics(context, unitId, tag, inner);
        loader.setListener(new PointUtils() {
            @Override
            public void onAdFailed(@NonNull Ad ad, ContentRecord content) {
                // Clearing the in-flight mark lets a later preload retry.
                getPlacementIds().remove(unitId);
            }

            @Override
            public void onClicked(ContentRecord content) {}

            @Override
            public void onLoaded(@NonNull Analytics ad, boolean from) {
                // Caches the delivered loader, which isReady and the poller later read.
                getAdView().put(unitId, ad);
                getPlacementIds().remove(unitId);
            }
        });

        loader.load();
        ResultCallback.report("operation_inter_ad", null, "ad_pre_load", trigger, unitId, null, "inter", null, null, null);
    }

    public static Map getAdView() {
        return adView;
    }

    /**
     * These static accessors read or set instance state directly; setters return the value they
     * assigned.
     */
    public static boolean setDestroyed(Builder builder, boolean destroyed) {
        return builder.destroyed = destroyed;
    }

    public static boolean isDestroyed(Builder builder){
        return builder.destroyed;
    }

    public static LoadingDialog getDelegate(Builder builder) {
        return builder.delegate;
    }

    public static boolean isTimeUp(Builder builder) {
        return builder.timeUp;
    }

    public static boolean setTimeUp(Builder builder, boolean timeUp) {
        return builder.timeUp = timeUp;
    }

    /**
     * Loaders that are not usable are dropped rather than cached.
     */
    public static void cacheLoader(String unitId, Analytics loader) {
        if (isLoaded(loader)) {
            adView.put(unitId, loader);
        }
    }

    public static void removeAdView(String unitId) {
        adView.remove(unitId);
    }

    public static boolean isVisible(Builder builder) {
        return builder.visible;
    }

    public static boolean setPendingCallback(Builder builder, boolean decision) {
        return builder.pendingCallback = decision;
    }

    public static boolean isPendingCallback(Builder builder){
        return builder.pendingCallback;
    }

    public static long getOnComplete(Builder builder) {
        return builder.onComplete;
    }

    /**
     * Returns the full wait held in handler; getDurationMs returns the randomized try time.
     */
    public static long getDuration(Builder builder) {
        return builder.handler;
    }

    public static int getCounter(Builder builder) {
        return builder.counter;
    }

    public static Handler getView(Builder builder) {
        return builder.view;
    }

    public static Context getContext(Builder builder) {
        return builder.context;
    }

    public static boolean setGoodsList(Builder builder, boolean goodsList) {
        return builder.goodsList = goodsList;
    }

    public static long getDurationMs(Builder builder) {
        return builder.duration;
    }

    /**
     * Same as calling showAd on the instance.
     */
    public static void showFromStatic(Builder builder, Context context, Analytics loader, int index) {
        builder.showAd(context, loader, index);
    }

    public static boolean setShown(Builder builder, boolean shown) {
        return builder.shown = shown;
    }

    public static boolean setPermanent(Builder builder, boolean permanent) {
        return builder.isPermanent = permanent;
    }
}
