/*
 * Reads launch arguments into public fields, drives a reward ad through AdLoader and AppConfig,
 * and prepares two bitmaps off the main thread before the screen finishes. prepareImagesAsync runs
 * prepareImages in the background, then handlePrepared and handlePrepareResult on the UI thread,
 * which either shows the scaled bitmap and calls finishWithResult or presses back. Both bitmaps
 * and host are written under the fragment's own monitor, shared by prepareImages and
 * onLazyDestroy, so work that ends after destruction recycles its own output. Subclasses supply
 * the ad callbacks, bitmap display and finishing.
 */
package app.reward.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.core.feature.reward.ads.AdBanner;
import app.core.feature.reward.ads.AdLoader;
import app.core.feature.reward.ads.AppConfig;
import app.ui.widget.list.LazyFragment;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import sdk.mediation.api.model.error.ResultCallback;

/**
 * @Description: 公共广告控制
 */
public abstract class BaseRewardFragment extends LazyFragment {


    public boolean formSource;
    public String adPosition;
    public String maxCount;
    public boolean extraArg2;
    public String extraId = "";
    public String extraType = "";
    public String imagePath = "";
    public boolean extraArg3;

    /**
     * Default placement, overwritten by initAdPlacement; loadRewardAd passes whatever value is
     * current to the loader.
     */
    public String adPlacementId = "PICKU2_CARTOON_FACE_Reward_VC8";

    /**
     * Full-size prepared bitmap; written by prepareImages and recycled by onLazyDestroy, both
     * holding the lock on this fragment.
     */
    public Bitmap imagePath_OLD;
    public Activity host;

    /**
     * Copy of imagePath_OLD scaled with factor 25 by the helper's BitmapLoader, handed to
     * showBitmap; guarded by the same lock.
     */
    public Bitmap hasCategory;


    /**
     * Bound to the main looper; onLazyDestroy removes every pending callback and message.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public AtomicBoolean mShown = new AtomicBoolean(false);
    /**
     * Only destroyed here, in onLazyDestroy.
     */
    public AdBanner adView;
    public AppConfig startTime;

    public boolean exchangeGender;
    public int faceCount = 1;
    public AdLoader loadTime;
    public String founded = "";
    public String applySynchronously = "0";
    public boolean isYounger;
    public boolean hasCate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves host null, so isHostDestroyed is true and every ad and
        // image method returns early.
        if (context instanceof Activity) {
            host = (Activity) context;
        } else {
            host = null;
        }
    }

    @Override
    public void onLazyDestroy() {
        super.onLazyDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (startTime != null) {
            startTime.setListener(null);
        }
        startTime = null;
        // Dropping queued runnables keeps them from running against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        mShown.set(false);
        AdResourceHelper.INSTANCE.setListener(null);
        AdResourceHelper.INSTANCE.setLoadListener(null);
        // Clearing host under this lock is what prepareImages checks, so a late background task
        // recycles its bitmaps instead of storing them.
        synchronized (this) {
        if (imagePath_OLD != null) {
            imagePath_OLD.recycle();
        }
        imagePath_OLD = null;
        if (hasCategory != null) {
            hasCategory.recycle();
        }
        hasCategory = null;
        host = null;
        }
    }

    /**
     * 读取传入的参数
     */
    public void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // getString without a default yields null when the key is absent, so adPosition and
            // maxCount can be null; the other strings fall back to empty or "0", and faceCount to
            // 1.
            adPosition = arguments.getString("form_source");
            maxCount = arguments.getString("key_str");
            extraType = arguments.getString("extra_type", "");
            formSource = arguments.getBoolean("extra_arg1");
            extraArg2 = arguments.getBoolean("extra_arg2");
            extraId = arguments.getString("extra_id", "");
            imagePath = arguments.getString("image_path", "");
            extraArg3 = arguments.getBoolean("extra_arg3");
            hasCate = arguments.getBoolean("hasCate");
            exchangeGender = arguments.getBoolean("exchange_gender");
            faceCount = arguments.getInt("face_count", 1);
            founded = arguments.getString("extra_age", "");
            applySynchronously = arguments.getString("extra_increase", "0");
            isYounger = arguments.getBoolean("is_younger");
        }
    }


    public final Bitmap loadGlideBitmap() throws InterruptedException, ExecutionException {
        // Blocks until Glide decodes the image at original size, so it must run off the main
        // thread; prepareImages calls it from the background task.
        return Glide.with(this).asBitmap().load(imagePath).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
    }


    public final void setLoader(AdLoader loader) {
        loadTime = loader;
    }


    public final boolean isHostDestroyed() {
        if (host == null) {
            return true;
        }
        // Also true while the Activity is only finishing, so ads and results stop before actual
        // destruction.
        return host.isFinishing() || host.isDestroyed();
    }

    /**
     * 加载广告
     */
    public final void initAdPlacement() {
        // The id depends on extraType and isYounger; run this before loadRewardAd, which copies
        // adPlacementId into the loader.
        adPlacementId = AdResourceHelper.INSTANCE.getRewardPlacementId(extraType, isYounger);
        AdResourceHelper.INSTANCE.prepareAd(extraType);
        AdResourceHelper.INSTANCE.logAdDismiss(extraType);
    }

    /**
     * 后台准备图片，完成后在主线程处理结果
     */
    public final void prepareImagesAsync() {
        // Reads host once so a concurrent destroy nulling the field cannot change the activity
        // used by this call.
        final Activity activity = host;
        if (activity == null) {
            return;
        }
        // The background Boolean is handed to handlePrepared on the UI thread executor, so
        // showBitmap and finishWithResult touch views on the main thread.
        Task.callInBackground(() -> prepareImages(BaseRewardFragment.this, activity)).continueWith(
                task -> handlePrepared(BaseRewardFragment.this, task),
                Task.UI_THREAD_EXECUTOR);
    }


    /**
     * 加载激励广告
     */
    public final void loadRewardAd() {
        Activity a = host;
        if (a == null) {
            return;
        }
        // Reuses a loader set earlier so repeated calls share one AdLoader; its events are
        // forwarded to the four abstract hooks.
        AdLoader myloader= getLoader();
        if (myloader == null) {
            myloader = new AdLoader();
        }
        setLoader(myloader);
        myloader.load(a, new AdLoader.AdListener() {
            @Override
            public void onAdImpression() {
                BaseRewardFragment.this.onAdImpressionHandled();
            }

            @Override
            public void onAdClicked() {
                BaseRewardFragment.this.onAdClickHandled();
            }

            @Override
            public void onAdLoaded() {
                BaseRewardFragment.this.onAdLoadSucceeded();
            }

            @Override
            public void onAdFailed(ResultCallback origin) {
                BaseRewardFragment.this.onAdLoadFailed();
            }
        });
        myloader.setAdPlacementId(adPlacementId);
    }


    public final AdLoader getLoader() {
        return loadTime;
    }


    /**
     * 当广告加载成功
     */
    public abstract void onAdLoadSucceeded();

    /**
     * 当广告加载失败
     */
    public abstract void onAdLoadFailed();

    /**
     * 当广告点击
     */
    public abstract void onAdClickHandled();

    /**
     * 当广告曝光
     */
    public abstract void onAdImpressionHandled();

    /**
     * 按钮点击
     *
     * @return 是否已经处理
     */
    public abstract boolean handleBackPressed(boolean forwardToSuper);
    /**
     * 显示图片
     */
    public abstract void showBitmap(Bitmap bitmap);

    /**
     * 调用结束这个页面
     */
    public abstract void finishWithResult();


    /**
     * 显示奖励视频广告
     */
    public final void showRewardAd(final int id) {
        Activity activity = host;
        if (activity == null) {
            return;
        }
        // AppConfig is created lazily and kept; onLazyDestroy clears its listener and drops the
        // reference.
        if (startTime == null) {
            startTime = new AppConfig();
        }
        if (startTime != null) {
            AppConfig myconfig = startTime;
            myconfig.show(activity, id, false);
        }
    }

    public final void loadAdForPosition(int position) {
        // Requires a live host and LazyFragment's isFragmentReady.
        if (!canShowAd()) {
            return;
        }
        Activity a = host;
        if (a == null) {
            return;
        }
        AppConfig.loadAd(a, position);
    }

    /**
     * 宿主未销毁且页面已就绪时返回 true
     */
    public final boolean canShowAd() {
        return !isHostDestroyed() && isFragmentReady();
    }

    public static final Boolean prepareImages(
            BaseRewardFragment rewardFragment,
            Activity activity) {
        try {
            Bitmap temp;
            Bitmap prepared;
            // extraArg3 picks the source: imagePath through Glide and ChangeFaceApi, otherwise the
            // helper's BitmapLoader keyed by maxCount.
            if (rewardFragment.extraArg3) {
                temp = rewardFragment.loadGlideBitmap();
                prepared = ChangeFaceApi.INSTANCE.changeFace(temp);
            } else {
                BitmapLoader myloader = AdResourceHelper.INSTANCE.getBitmapLoader();
                prepared = myloader == null ? null : myloader.loadBitmap(activity, rewardFragment.maxCount);
            }
            BitmapLoader myloader = AdResourceHelper.INSTANCE.getBitmapLoader();
            // With no BitmapLoader available, scaled stays null and the method reports false even
            // if prepared exists.
            Bitmap scaled = myloader == null
                    ? null
                    : myloader.scaleBitmap(activity, prepared, 25);
            synchronized (rewardFragment) {
                // host null means onLazyDestroy already ran, so nothing may be stored into the
                // fragment.
                if (rewardFragment.host == null) {
                    if (prepared != null) {
                        prepared.recycle();
                    }
                    if (scaled != null) {
                        scaled.recycle();
                    }
                    return false;
                }
                rewardFragment.imagePath_OLD = prepared;
                rewardFragment.hasCategory = scaled;
            }
            // True only when both bitmaps exist; for example prepared non-null with scaled null
            // returns false and leads to a back press.
            return prepared != null && scaled != null;
        } catch (Exception err) {
            return false;
        }
    }

    public static final Unit handlePrepared(BaseRewardFragment rewardFragment, Task<Boolean> origin) {
        // prepareImages catches every exception and returns a non-null Boolean, so the task result
        // unboxes safely.
        Boolean mhandle = origin.getResult();
        rewardFragment.handlePrepareResult((boolean) mhandle);
        // Unit satisfies the continuation's return type; the value is not used.
        return Unit.INSTANCE;
    }

    public final void handlePrepareResult(boolean prepared) {
        // If the host is finishing or the fragment is not ready, the result is dropped: no bitmap,
        // no finish, no back press.
        if (!canShowAd()) {
            return;
        }
        if (prepared) {
            // Rechecked because onLazyDestroy may have cleared the field between the background
            // store and this UI callback.
            if (hasCategory != null) {
                showBitmap(hasCategory);
            }
            finishWithResult();
        } else {
            Activity a = host;
            if (a != null) {
                // Failure leaves the screen through the host's back handling rather than
                // finishWithResult.
                a.onBackPressed();
            }
        }
    }
}
