/*
 * Loads a source image in the background, derives a second processed bitmap from it, and manages
 * the ad units shown next to the result, with subclasses supplying the abstract hooks for ad
 * events and image results. The image comes either from Glide via imagePath or from a cache entry
 * under keyStr, and the UI-thread continuation hands the processed bitmap to onWatermarkResult
 * before calling onBitmapReady. Most entry points return early when host is null, and
 * canUseActivity guards work that touches the UI. onLazyDestroy releases the banner, the ad slot
 * listener and pending main-thread messages.
 */
package app.sticker.preview.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import app.sticker.WatermarkConfig;
import app.sticker.WatermarkHost;

import sdk.mediation.api.model.error.ResultCallback;
import app.ui.widget.list.LazyFragment;
import app.common.base.core.device.DisplayUtils;
import app.photo.edit.image.decode.ExifHelper;
import app.sticker.layer.history.BlurProcessor;
import app.reward.ui.AdResourceHelper;
import app.reward.ui.ChangeFaceApi;
import app.ads.core.modules.nativead.AdBanner;
import app.common.core.ui.widget.AdLoader;
import app.common.core.ui.widget.AdSlot;
import app.ads.core.modules.nativead.interstitial.DeepLinkRouter;
import app.capture.core.cache.CacheManager;
import app.capture.core.session.result.data.BaseFragment;
import app.capture.core.session.result.data.CaptureOptions;

public abstract class BaseWatermarkFragment extends LazyFragment {
    public String formSource;
    public String keyStr;
    public String extraValue;
    public String extraType;
    public boolean extraFlag1;
    public boolean extraFlag2;
    /**
     * Starts empty and readArguments maps a missing argument back to empty, so this holds a
     * non-null value.
     */
    @NonNull
    public String extraId = "";
    @NonNull
    public String imagePath = "";
    public boolean useImageLoader;


    public int resultCode;
    public long startTime;
    public long loadTime;

    /**
     * Used as the placement id until initConfig replaces it with the one resolved for extraType.
     */
    @NonNull
    public String adPlacementId = "PICKU2_GROW_OLD_Reward_VC8";
    public int adPosition;

    /**
     * Non-null only when the attached context implements WatermarkHost; a null host makes most
     * methods below return without doing anything.
     */
    public WatermarkHost host;
    public boolean adDismissed;

    public AdLoader adLoader;
    public AdBanner adView;
    public Bitmap resultBitmap;
    public Bitmap watermarkedBitmap;

    public boolean hasCategory;
    public boolean exchangeGender;
    /**
     * Stays 1 unless extraType is multi_face_fusion, in which case readArguments takes face_count
     * from the arguments.
     */
    public int faceCount = 1;

    public int maxCount;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdSlot watermarkHelper;
    public AtomicBoolean adLoading = new AtomicBoolean(false);

    public abstract void onAdImpressed();

    public abstract void onAdClicked();

    public abstract void onAdClosed();

    public abstract void onAdFailed();

    public abstract void onBitmapReady();

    public abstract void onWatermarkResult(Bitmap bitmap);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context that is not a host yields null rather than a cast exception, so callers test
        // host instead.
        this.host = context instanceof WatermarkHost ? (WatermarkHost) context : null;
    }

    @Override
    public void onLazyDestroy() {
        super.onLazyDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (watermarkHelper != null) {
            watermarkHelper.setListener(null);
        }
        watermarkHelper = null;

        // Passing null removes every pending callback and message, so nothing posted to
        // mainHandler runs after teardown.
        mainHandler.removeCallbacksAndMessages(null);
        adLoading.set(false);
    }

    public void readArguments() {
        Bundle args = getArguments();
        // Without arguments every field keeps its current value, including the initial defaults.
        if (args != null) {
            formSource = args.getString("form_source");
            keyStr = args.getString("key_str");
            extraType = args.getString("extra_type");
            extraFlag1 = args.getBoolean("extra_arg1");
            extraFlag2 = args.getBoolean("extra_arg2");
            String eid = args.getString("extra_id");
            extraId = eid != null ? eid : "";
            String path = args.getString("image_path");
            imagePath = path != null ? path : "";
            // This flag picks the decode source in loadWatermarkAsync: Glide with imagePath when
            // true, the cache entry under keyStr when false.
            useImageLoader = args.getBoolean("extra_arg3");

            hasCategory = args.getBoolean("hasCate");
            exchangeGender = args.getBoolean("exchange_gender");
            if ("multi_face_fusion".equals(extraType)) {
                // Bundle.getInt returns 0 when face_count is absent, so a multi_face_fusion
                // request without it leaves faceCount at 0.
                faceCount = args.getInt("face_count");
            } else {
                faceCount = 1;
            }
        }
    }

    public final boolean isActivityGone() {
        // Assigning host to an Activity variable requires WatermarkHost to be an Activity type; a
        // null host counts as gone.
        Activity activity = host;
        return activity == null
                || activity.isFinishing()
                || activity.isDestroyed();
    }

    public final void showAd(int position) {
        if (!canUseActivity() || host == null) return;

        AdSlot.showAdFor(host, position);
    }

    public final void initHelper(int gender) {
        WatermarkHost act = host;
        if (act == null) return;

        if (watermarkHelper == null) {
            watermarkHelper = new AdSlot();
        }
        if (watermarkHelper != null) {
            watermarkHelper.init(act, gender, false);
        }
    }

    public final boolean canUseActivity() {
        // True only while the host activity exists, is not finishing or destroyed, and
        // isFragmentAlive holds; the async continuation checks it before touching UI.
        return !isActivityGone() && isFragmentAlive();
    }

    public final void loadWatermarkAsync() {
        WatermarkHost act = host;
        if (act == null) return;

        // Decode the source image and its blurred copy off the main thread, then report on the UI thread.
        Task.callInBackground(() -> {
                    try {
                        if (useImageLoader) {
                            // Glide's submit().get() blocks until the bitmap is ready, which is
                            // acceptable here because this runs on the background executor;
                            // SIZE_ORIGINAL keeps the source dimensions.
                            Bitmap temp = Glide.with(this)
                                    .asBitmap()
                                    .load(imagePath)
                                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                            resultBitmap = ChangeFaceApi.INSTANCE.changeFace(temp);
                        } else {
                            Future<Object> future = CacheManager.getInstance().load(keyStr);
                            // A null future or null cached value leaves bytes and decoder null, so
                            // neither branch assigns resultBitmap and the success check below sees
                            // whatever it held before.
                            BaseFragment cached = future != null ? (BaseFragment) future.get() : null;

                            byte[] bytes = cached != null ? cached.getBytes() : null;
                            CaptureOptions decoder = cached != null ? cached.getOptions() : null;
                            // Boolean.TRUE.equals treats a null decoder as not loaded, falling
                            // back to ExifHelper decoding bounded by the screen width and height.
                            if (Boolean.TRUE.equals(decoder != null ? decoder.isLoaded() : null)) {
                                resultBitmap = decoder.decode(bytes);
                            } else if (bytes != null) {
                                resultBitmap = ExifHelper.decodeByteArray(bytes,
                                        DisplayUtils.getScreenWidth(act),
                                        DisplayUtils.getScreenHeight(act),
                                        true);
                            }
                        }

                        watermarkedBitmap = BlurProcessor.blur(act, resultBitmap, 25);

                        // Success needs both bitmaps; a null from either decoder or from
                        // BlurProcessor reports failure.
                        return resultBitmap != null && watermarkedBitmap != null;
                    } catch (Exception e) {
                        // Any exception, including interruption or a failed Glide request, becomes
                        // false and takes the failure branch.
                        return false;
                    }
                })
                .continueWith(task -> {
                    // If the activity or fragment went away while decoding ran, the result is
                    // dropped without any callback.
                    if (canUseActivity()) {
                        boolean success = task.getResult();
                        if (success) {
                            if (watermarkedBitmap != null) {
                                onWatermarkResult(watermarkedBitmap);
                            }
                            onBitmapReady();
                        } else {
                            // Failure records -1 in resultCode and leaves the screen through the
                            // host's back handling.
                            resultCode = -1;
                            act.onBackPressed();
                        }
                    }
                    return Unit.INSTANCE;
                }, Task.UI_THREAD_EXECUTOR);
    }

    public final void initConfig() {
        // All three values come from extraType, so readArguments must run first for them to be
        // type-specific; with a null type the helpers receive null.
        adPlacementId = AdResourceHelper.INSTANCE.getRewardPlacementId(extraType, false);

        adPosition = WatermarkConfig.INSTANCE.getPosition(extraType);

        maxCount = WatermarkConfig.INSTANCE.getSize(extraType);
    }


    public final List<String> buildWatermarks(@NonNull Bitmap origin, @NonNull Bitmap waterMark) {
        WatermarkHost act = host;
        // Without a host the caller gets an empty list instead of null.
        if (act == null) return new ArrayList<>();

        return WatermarkBuilder.INSTANCE.build(act, origin, waterMark);
    }

    public final void showBanner(@NonNull FrameLayout adContainer) {
        if (!canUseActivity() || host == null) return;

        // The banner is created when none exists, and later calls reuse it and just show the container
        // again.
        if (adView == null) {
            AdBanner banner = new AdBanner(host,adPosition, DeepLinkRouter.sizeFor(adPosition),
                    AdBanner.AdSize.LARGE,adContainer);
            // adDismissed flips to true once the banner reports finished; nothing in this class
            // resets it.
            banner.setOnFinished(() -> adDismissed = true);
            // A null extraType is sent as an empty string.
            banner.load(getExtraTypeOrDefault(""));
            adView = banner;
        }

        adContainer.setVisibility(View.VISIBLE);
    }


    public final String getExtraTypeOrDefault(@NonNull String def) {
        String type = extraType;
        return type != null ? type : def;
    }

    public final void setupAd() {
        WatermarkHost act = host;
        if (act == null) return;

        // An existing loader is reused across calls, so repeated setupAd calls share one AdLoader.
        adLoader = adLoader == null ? new AdLoader() : adLoader;

        adLoader.load(act, new AdLoader.AdListener() {
            @Override
            public void onAdImpression() {
                BaseWatermarkFragment.this.onAdImpressed();
            }

            @Override
            public void onAdClicked() {
                BaseWatermarkFragment.this.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                BaseWatermarkFragment.this.onAdClosed();
            }

            @Override
            public void onAdFailed(@Nullable ResultCallback error) {
                BaseWatermarkFragment.this.onAdFailed();
            }
        });

        // show runs right after load with adPlacementId, which still holds the initial value
        // unless initConfig ran earlier.
        adLoader.show(adPlacementId);
    }
}
