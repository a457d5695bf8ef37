/*
 * Shows a preview screen where the user picks one of up to two result images held in `imageMap`
 * and saves the chosen result. `initViews` binds the views, loads the two round avatars from the
 * "tPath" and "bPath" entries, and selects the first option. `setImageMap` has to run before the
 * view is created, because `initViews` reads the map only once. A save shows the loading overlay
 * and captures `contentLayout` as a bitmap. `PreviewHelper` then writes the images on a bolts
 * background task, and the result comes back on the UI thread through `onImagesCreated`,
 * `finishSave` and `onImagesSaved`, which either opens the result page or reports a failure. Back
 * presses report an event and are decided by `PreviewHelper.onBack`, which gets callbacks that
 * either finish the host or save.
 */
package app.feature.module.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import bolts.Task;

import com.abc.camera.view.ExtConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.sticker.FunFeature;
import app.sticker.HostActivity;
import app.sticker.LottieView;

import app.core.module.ui.common.ResultPageLauncher;
import app.core.module.ui.stats.StatsLogger;
import app.core.module.ui.stats.EventReporter;
import app.core.module.ui.page.common.api.PreviewPage;
import app.reward.ui.MenuView;
import app.ui.widget.list.BaseActivity;
import app.data.module.base.model.SaveParams;

import kotlin.Unit;

public final class PreviewFragment extends Fragment implements PreviewPage {
    public ExtConstraintLayout contentLayout;
    public ImageView secondCheckView;
    public ImageView secondAvatarView;
    public TextView firstTitleView;
    /**
     * Keys "-1" and "1" map to the two result image paths, and each such path is itself a key
     * whose value is the display name. "tPath" and "bPath" hold the avatar paths.
     */
    public Map<String, String> imageMap;
    public View firstOptionView;
    public ImageView resultImageView;
    /**
     * Written by `hideLoading`. `finishSave` measures elapsed time from this stamp.
     */
    public long loadingStartTime;
    /**
     * Set only by the on-screen save button, not by the dialog save, and passed to
     * `PreviewHelper.onBack` so it can tell whether a save was started from the page.
     */
    public boolean extraType;
    public View optionsLayout;
    public View secondOptionView;
    public ImageView firstCheckView;
    public boolean keyStr;
    public ImageView firstAvatarView;
    public View loadingView;
    public TextView secondTitleView;
    public HostActivity hostActivity;
    public ImageView previewImageView;
    public LottieView loadingAnimView;
    /**
     * Lets the first `showLoading` configure the animation, while later calls only restart it.
     */
    public boolean firstLoading = true;
    /**
     * Written by `selectOption`. Both selected fields start empty, so a save before any selection
     * logs empty values.
     */
    public String selectedKey = "";
    public String selectedName = "";

    /**
     * Ends the host activity if one is attached. It runs only through the post in `onDialogExit`.
     */
    public static final void finishHost(PreviewFragment fragment) {
        BaseActivity activity = fragment.hostActivity;
        if (activity != null) {
            activity.finish();
        }
    }

    public static final void onSecondOptionClick(PreviewFragment fragment, View view) {
        fragment.selectOption(false);
    }

    /**
     * Captures `contentLayout` a second time here, on the UI thread. Both bitmaps are then handed
     * to the background task, and the continuation runs on `Task.UI_THREAD_EXECUTOR` so that the
     * view work in `finishSave` stays on the main thread.
     */
    public static final void saveImagesInBackground(PreviewFragment fragment, Bitmap bitmap) {
        ExtConstraintLayout layout = fragment.contentLayout;
        Bitmap layoutBitmap = layout == null ? null : layout.getBitmap();
        Task.callInBackground(() -> createImages(bitmap, layoutBitmap, fragment))
                .continueWith(task -> onImagesCreated(fragment, task), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Hides the overlay, then counts the save as a success only if there are exactly two paths and
     * a host activity is attached. Any other case is logged as a failure.
     */
    public static final void onImagesSaved(PreviewFragment fragment, List list, Context act) {
        fragment.hideLoading();
        if (list != null && list.size() == 2 && fragment.hostActivity != null) {
            EventReporter.reportResult("fun_preview_page", "save_success", "save", null, 0,
                    FunFeature.Companion.getFeatureName("baby_prediction"), "");
            SaveParams params = new SaveParams();
            params.featureName = FunFeature.Companion.getFeatureName("baby_prediction");
            params.category = "fun";
            params.resultName = fragment.selectedName;
            params.featureKey = "baby_prediction";
            params.saveType = 1;
            // The second list entry is passed before the first; the list order comes from
            // `PreviewHelper.saveImages`.
            ResultPageLauncher.open(act, (String) list.get(1), (String) list.get(0), params, null, 1, 1,
                    0, 128, null);
        } else {
            // The failure reason depends only on the list size. A null, empty or one-item list
            // gives "original_image_fail". Two items with no host activity, or more than two
            // items, gives "watermark_fail". For example, the empty list from `createImages` is
            // reported as "original_image_fail".
            String reason = list != null && list.size() > 1 ? "watermark_fail" : "original_image_fail";
            EventReporter.reportResult("fun_preview_page", "save_fail", "save", null, 0,
                    FunFeature.Companion.getFeatureName("baby_prediction"), reason);
        }
    }

    /**
     * Unlike the dialog path, this marks `extraType` before saving.
     */
    public static final void onSaveButtonClick(PreviewFragment fragment, View view) {
        fragment.extraType = true;
        fragment.showLoading();
        fragment.save();
    }

    public static final void onDialogSaveClick(PreviewFragment fragment, View view) {
        fragment.showLoading();
        fragment.save();
    }

    /**
     * Finishing is posted to `contentLayout`'s queue, so it runs after the current dispatch (for
     * example a dialog click) returns. If the layout is null, the host is not finished.
     */
    public static final void onDialogExit(PreviewFragment fragment) {
        ViewGroup group = fragment.contentLayout;
        if (group != null) {
            group.post(() -> finishHost(fragment));
        }
    }

    public static final void onBackClick(PreviewFragment fragment, View view) {
        HostActivity activity = fragment.hostActivity;
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public static final void onFirstOptionClick(PreviewFragment fragment, View view) {
        fragment.selectOption(true);
    }

    /**
     * Runs on a background thread. A missing bitmap or host activity yields an empty list instead
     * of an exception, and `onImagesSaved` then reports that list as "original_image_fail".
     */
    public static final List createImages(Bitmap bitmap, Bitmap layoutBitmap, PreviewFragment fragment) {
        if (bitmap == null) {
            return new ArrayList<>();
        }
        if (layoutBitmap == null) {
            return new ArrayList<>();
        }
        HostActivity activity = fragment.hostActivity;
        if (activity == null) {
            return new ArrayList<>();
        }
        return PreviewHelper.INSTANCE.saveImages(activity, bitmap, layoutBitmap);
    }

    /**
     * Runs on the UI thread. The result is dropped if the host is gone, finishing or destroyed, or
     * if the fragment is detached. In that case `hideLoading` is not reached either. It returns
     * `Unit` as the continuation's value.
     */
    public static final Unit onImagesCreated(PreviewFragment fragment, Task task) {
        Activity activity = fragment.hostActivity;
        if (activity == null) {
            return Unit.INSTANCE;
        }
        if (!activity.isDestroyed() && !activity.isFinishing() && fragment.isAdded()) {
            fragment.finishSave(activity, (List) task.getResult());
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The reference is null when the context is not a `HostActivity`. Most of the static
        // handlers then skip their work.
        hostActivity = context instanceof HostActivity ? (HostActivity) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.co, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initViews(view);
        // Reports the page view once per view creation, after the views and the initial selection
        // are set up.
        EventReporter.reportShow("fun_preview_page", null, null, null, 0,
                FunFeature.Companion.getFeatureName("baby_prediction"));
    }

    public final void showLoading() {
        View view = loadingView;
        if (view != null) {
            // 0 is `View.VISIBLE`.
            view.setVisibility(0);
        }
        if (firstLoading) {
            // The animation is loaded only the first time; later it is restarted.
            LottieAnimationView animView = loadingAnimView;
            if (animView != null) {
                animView.setImageAssetsFolder("anim");
                animView.setAnimation(R.raw.s);
                // This goes through the field rather than `animView`; both refer to the same view
                // here.
                loadingAnimView.setInterruptWaitTime(1500);
            }
            firstLoading = false;
        } else {
            LottieView animView = loadingAnimView;
            if (animView != null) {
                // Restarts the animation that was configured on the first call.
                animView.startLoading();
            }
        }
    }

    public final void hideLoading() {
        // The time is taken when loading is hidden, so the next `finishSave` measures from the end
        // of the previous save. It starts at 0, so before any hide the computed delay is negative
        // and the callback runs at once.
        loadingStartTime = System.currentTimeMillis();
        View view = loadingView;
        if (view != null) {
            // 8 is `View.GONE`.
            view.setVisibility(8);
        }
        LottieView animView = loadingAnimView;
        if (animView != null) {
            animView.stopLoading();
        }
    }

    public final Map<String, String> getImageMap() {
        return imageMap;
    }

    /**
     * Posting to `previewImageView` defers the background save until the queued UI work has run.
     * If that view is null, nothing is saved and the overlay stays shown.
     */
    public final void captureAndSave() {
        ExtConstraintLayout layout = contentLayout;
        Bitmap bitmap = layout == null ? null : layout.getBitmap();
        ImageView view = previewImageView;
        if (view != null) {
            Bitmap captured = bitmap;
            view.post(() -> saveImagesInBackground(this, captured));
        }
    }

    public final void setImageMap(Map<String, String> map) {
        imageMap = map;
    }

    public final void finishSave(Context context, List<String> list) {
        View view = loadingView;
        if (view != null) {
            // Keeps the loading state visible for at least the configured time.
            view.postDelayed(() -> onImagesSaved(this, list, context),
                    MenuView.getSaveLoadingMinTime() * 1000 - System.currentTimeMillis() + loadingStartTime);
        }
    }

    public final void initViews(View view) {
        firstTitleView = (TextView) view.findViewById(R.id.a2h);
        secondTitleView = (TextView) view.findViewById(R.id.a2f);
        firstCheckView = (ImageView) view.findViewById(R.id.a2g);
        secondCheckView = (ImageView) view.findViewById(R.id.a2e);
        resultImageView = (ImageView) view.findViewById(R.id.a1p);
        firstAvatarView = (ImageView) view.findViewById(R.id.a08);
        secondAvatarView = (ImageView) view.findViewById(R.id.a1s);
        loadingView = view.findViewById(R.id.rv);
        loadingAnimView = (LottieView) view.findViewById(R.id.a97);
        contentLayout = (ExtConstraintLayout) view.findViewById(R.id.it);
        previewImageView = (ImageView) view.findViewById(R.id.a3g);
        optionsLayout = view.findViewById(R.id.a6d);
        // This id is resolved from a different library's `R` class than the rest of the layout.
        ImageView backView = (ImageView) view.findViewById(org.hulk.mediation.ssp.R.id.iv_back);
        if (backView != null) {
            backView.setOnClickListener(clicked -> onBackClick(this, clicked));
        }
        View firstOption = view.findViewById(R.id.s2);
        firstOptionView = firstOption;
        if (firstOption != null) {
            firstOption.setOnClickListener(clicked -> onFirstOptionClick(this, clicked));
        }
        View secondOption = view.findViewById(R.id.s1);
        secondOptionView = secondOption;
        if (secondOption != null) {
            secondOption.setOnClickListener(clicked -> onSecondOptionClick(this, clicked));
        }
        ((TextView) view.findViewById(R.id.b26)).setOnClickListener(clicked -> onSaveButtonClick(this, clicked));
        View loading = loadingView;
        if (loading != null) {
            // Swallows clicks so that views below the loading overlay stay untouched.
            loading.setOnClickListener(PreviewFragment::ignoreClick);
        }
        ImageView firstAvatar = firstAvatarView;
        // Always null. It makes the second avatar load a null model when `imageMap` is missing,
        // just like the first.
        String noPath = null;
        if (firstAvatar != null) {
            RequestManager manager = Glide.with(firstAvatar);
            Map<String, String> map = getImageMap();
            manager.load(map == null ? null : map.get("tPath")).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(firstAvatar);
        }
        ImageView secondAvatar = secondAvatarView;
        if (secondAvatar != null) {
            RequestManager manager = Glide.with(secondAvatar);
            Map<String, String> map = getImageMap();
            manager.load(map != null ? map.get("bPath") : noPath).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(secondAvatar);
        }
        // Chooses the initial result. When only one key is present, this also hides the option
        // row.
        selectOption(true);
    }

    /**
     * Handles four cases from the presence of keys "-1" and "1". With both keys, it switches
     * between them and updates the selected state of both rows. With only one key, it shows that
     * result and hides the option row. With neither key, or a null map, nothing changes. The name
     * is found in two steps, key to path and path to name. For example, with
     * {"-1":"/a.png","1":"/b.png","/b.png":"Girl"}, a call with false gives key "1", path "/b.png"
     * and name "Girl".
     */
    public final void selectOption(boolean first) {
        Map<String, String> map = imageMap;
        String key = "-1";
        String path = null;
        Boolean hasKey;
        Set<String> set;
        if (map != null && (set = map.keySet()) != null) {
            hasKey = set.contains("-1");
        } else {
            hasKey = null;
        }
        // `Objects.equals` against `Boolean.TRUE` treats the null case (a missing map) as "not
        // present".
        boolean hasFirst = Objects.equals(hasKey, Boolean.TRUE);
        String name = "";
        if (hasFirst) {
            Map<String, String> map1 = imageMap;
            Boolean hasKey1;
            Set<String> set1;
            if (map1 != null && (set1 = map1.keySet()) != null) {
                hasKey1 = set1.contains("1");
            } else {
                hasKey1 = null;
            }
            if (Objects.equals(hasKey1, Boolean.TRUE)) {
                // Both results exist: "-1" is the first option, "1" the second.
                if (!first) {
                    key = "1";
                }
                selectedKey = key;
                Map<String, String> map2 = imageMap;
                if (map2 != null) {
                    path = map2.get(key);
                }
                Map<String, String> map3 = imageMap;
                if (map3 != null) {
                    // Looks the name up by the path, not by the key. A path with no name entry
                    // leaves the name empty.
                    String value = map3.get(path);
                    if (value != null) {
                        name = value;
                    }
                }
                selectedName = name;
                TextView titleView = firstTitleView;
                if (titleView != null) {
                    titleView.setSelected(first);
                }
                ImageView checkView = firstCheckView;
                if (checkView != null) {
                    checkView.setSelected(first);
                }
                View optionView = firstOptionView;
                if (optionView != null) {
                    optionView.setSelected(first);
                }
                TextView titleView2 = secondTitleView;
                if (titleView2 != null) {
                    titleView2.setSelected(!first);
                }
                ImageView checkView2 = secondCheckView;
                if (checkView2 != null) {
                    checkView2.setSelected(!first);
                }
                View optionView2 = secondOptionView;
                if (optionView2 != null) {
                    optionView2.setSelected(!first);
                }
                ImageView imageView = resultImageView;
                if (imageView == null) {
                    return;
                }
                // Shows the chosen result cropped to a circle.
                Glide.with(imageView).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                return;
            }
        }
        Map<String, String> map1 = imageMap;
        Boolean hasKey1;
        Set<String> set1;
        if (map1 != null && (set1 = map1.keySet()) != null) {
            hasKey1 = set1.contains("-1");
        } else {
            hasKey1 = null;
        }
        if (Objects.equals(hasKey1, Boolean.TRUE)) {
            Map<String, String> map2 = imageMap;
            Boolean hasKey2;
            Set<String> set2;
            if (map2 != null && (set2 = map2.keySet()) != null) {
                hasKey2 = set2.contains("1");
            } else {
                hasKey2 = null;
            }
            // The check is against `Boolean.FALSE`, so a null map, which gives null, does not
            // enter here. Only a map that has "-1" and lacks "1" does.
            if (Objects.equals(hasKey2, Boolean.FALSE)) {
                selectedKey = "-1";
                Map<String, String> map3 = imageMap;
                if (map3 != null) {
                    path = map3.get("-1");
                }
                Map<String, String> map4 = imageMap;
                if (map4 != null) {
                    String value = map4.get(path);
                    if (value != null) {
                        name = value;
                    }
                }
                selectedName = name;
                View view = optionsLayout;
                if (view != null) {
                    // With a single result there is nothing to choose, so the whole option row is
                    // hidden.
                    view.setVisibility(8);
                }
                ImageView imageView = resultImageView;
                if (imageView == null) {
                    return;
                }
                Glide.with(imageView).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                return;
            }
        }
        Map<String, String> map2 = imageMap;
        Boolean hasKey2;
        Set<String> set2;
        if (map2 != null && (set2 = map2.keySet()) != null) {
            hasKey2 = set2.contains("1");
        } else {
            hasKey2 = null;
        }
        if (Objects.equals(hasKey2, Boolean.TRUE)) {
            Map<String, String> map3 = imageMap;
            Boolean hasKey3;
            Set<String> set3;
            if (map3 != null && (set3 = map3.keySet()) != null) {
                hasKey3 = set3.contains("-1");
            } else {
                hasKey3 = null;
            }
            // The mirror case: the map has "1" but lacks "-1", so that result is shown and the
            // options are hidden.
            if (Objects.equals(hasKey3, Boolean.FALSE)) {
                selectedKey = "1";
                Map<String, String> map4 = imageMap;
                if (map4 != null) {
                    path = map4.get("1");
                }
                Map<String, String> map5 = imageMap;
                if (map5 != null) {
                    String value = map5.get(path);
                    if (value != null) {
                        name = value;
                    }
                }
                selectedName = name;
                View view = optionsLayout;
                if (view != null) {
                    view.setVisibility(8);
                }
                ImageView imageView = resultImageView;
                if (imageView != null) {
                    Glide.with(imageView).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                }
            }
        }
    }

    /**
     * Logs the click with the current selection before capturing, so the event carries the key and
     * name chosen at that moment.
     */
    public final void save() {
        StatsLogger.logClick("fun_preview_page", null, "save", null, null, null, null, null, selectedKey, selectedName,
                FunFeature.Companion.getFeatureName("baby_prediction"), null, null, null, null, null, null, 129274, null);
        captureAndSave();
    }

    /**
     * The flag argument is ignored. The back click is always reported, and the decision is
     * delegated to `handleBack`.
     */
    public final boolean onBackPressed(boolean z) {
        EventReporter.reportClick("fun_preview_page", null, "back", null, null,
                FunFeature.Companion.getFeatureName("baby_prediction"), "");
        return handleBack();
    }

    /**
     * Returns whatever `PreviewHelper.onBack` decides. The exit callback later finishes the host
     * through `onDialogExit`, and the save callback shows loading and saves without setting
     * `extraType`.
     */
    public final boolean handleBack() {
        PreviewHelper helper = PreviewHelper.INSTANCE;
        HostActivity activity = hostActivity;
        FragmentManager childFragmentManager = getChildFragmentManager();
        return helper.onBack(activity, childFragmentManager, keyStr, extraType,
                () -> onDialogExit(this), clicked -> onDialogSaveClick(this, clicked));
    }

    /**
     * Empty listener whose only job is to consume clicks on the loading overlay.
     */
    public static final void ignoreClick(View view) {}

    @Override
    public boolean isHandled() {
        return false;
    }

    public final void setMessage(String s) {
        // The value is not stored.
    }
}
