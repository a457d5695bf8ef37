/*
 * Shows the photo produced by the capture screen and lets the user save it, share it, open it in
 * the editor, or go back. onLazyCreate inflates the layout and binds views, and setupView posts
 * the rest. That posted work reads the arguments, wires the buttons and decodes the image on a
 * background thread, then shows it on the UI thread. Every button goes through runWithAd. When no
 * un-watermarked copy exists yet, runWithAd first writes it and the result file in the background,
 * then runs the button's callback. loadImage fills the shared fields keyStr and resultPath, and
 * the save in runWithAd reads keyStr and rewrites noWaterMarkPath, resultPath and hasCategory, so
 * saving relies on the image having loaded first.
 */
package app.photo.edit.camera.result.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import bolts.Task;

import com.bramerel.edit.free.CameraApp;
import com.solnotra.cameraaccts.R;

import app.sticker.AdHostView;
import app.sticker.AdLoader;
import app.sticker.CutoutHelper;
import app.sticker.HostActivity;
import app.sticker.SettingsActivity;

import app.capture.core.cache.CacheManager;
import app.capture.core.session.result.data.BaseFragment;
import app.capture.core.session.result.data.CaptureOptions;
import com.gyf.immersionbar.NotchUtils;
import app.filter.gpu.engine.core.model.AppConfig;
import app.filter.gpu.engine.core.model.entity.CacheEntry;
import app.filter.gpu.engine.core.render.BitmapProcessor;
import app.filter.gpu.engine.core.render.FilterPipeline;
import app.ui.widget.list.LazyFragment;
import app.photo.edit.camera.Builder;
import app.photo.edit.camera.SavePaths;
import app.photo.edit.camera.check.SaveCheck;
import app.photo.edit.camera.common.LayerFactory;
import app.camera.prefs.CameraPreferences;
import app.common.base.core.device.DisplayUtils;
import app.photo.edit.camera.dialog.SaveLocationDialog;
import app.camera.prefs.FileUtils;
import app.photo.edit.camera.loading.LoadingDialogFragment;
import app.photo.edit.camera.output.popup.ResultPopup;
import app.photo.edit.camera.output.task.SaveImageTask;
import app.photo.edit.camera.result.page.contract.AbstractRequest;
import app.photo.edit.camera.stats.Analytics;
import app.photo.edit.image.decode.ExifHelper;
import app.photo.edit.ui.ToastUtils;
import app.router.core.model.link.DeepLinkRouter;
import lib.context.core.AppContextHolder;

/**
 * Receives save-location choices through SaveLocationDialog.Listener; showSaveLocationDialog
 * registers this fragment as that listener.
 */
public class AdContainer extends LazyFragment implements SaveLocationDialog.Listener, AbstractRequest {
    public ImageView startTime;
    public AdHostView host;
    public HostActivity formSource;
    public AdLoader adLoader;
    public View watermarkHelper;
    /**
     * True when the decoded image's height-to-width ratio is at most 1.7; it picks the reveal
     * delay and the colour set in updateTextColors.
     */
    public boolean extraType;
    public ImageView resultCode;
    public TextView loadTime;
    public View adView;
    public ResultPopup useImageLoader;
    public String exchangeGender;
    public String imagePath;
    public View containerView;
    public ImageView faceCount;
    public ImageView maxCount;
    public TextView adLoading;
    public ImageView adDismissed;
    public TextView mainHandler;
    /**
     * Starts null; loadImage sets it to hasCategory on the file branch and a finished save
     * replaces it, and share and FileUtils.saveFile read it.
     */
    public String resultPath = null;
    /**
     * Comes from the "no_water_mark_image_path" argument; runWithAd skips saving when a file
     * exists here and overwrites it with the newly saved un-watermarked copy.
     */
    public String noWaterMarkPath = null;
    /**
     * Filter id from the "filter_id" argument, defaulting to AppConfig.DEFAULT's filterId; any
     * other value makes loadImage apply that filter.
     */
    public int resultBitmap;
    public View adPlacementId;
    public String hasCategory;
    /**
     * Value of "EDIT_MODE", 0 when absent; above 0 it hides the share controls and makes the
     * extraKey button save, while 20 and 21 pick special exits in handleResult.
     */
    public int extraId;
    /**
     * Value of "gallery_to_camera"; when true, handleResult leaves through a launch or an activity
     * result instead of saving a file, and checkAutoFinish does nothing.
     */
    public boolean extraFlag1;
    /**
     * Value of "isAutoFinish"; after a save or editor launch it chooses finish() over
     * onBackPressed() on the host.
     */
    public boolean extraFlag2;
    public View adPosition;
    public ImageView extraKey;
    /**
     * The decoded, filtered bitmap; runWithAd saves this exact bitmap, so it must be set before a
     * save starts.
     */
    public Bitmap keyStr;
    public View watermarkedBitmap;
    /**
     * Work that runWithAd runs on the UI thread once an un-watermarked file is known to exist.
     */
    public interface Callback {
        void run();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        formSource = (HostActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveLocationChanged(int saveLocationId) {
    }

    public final boolean isShareEnabled() {
        return false;
    }

    public final void clearDownListener(){
        host.setDownListner(null);
    }

    /**
     * Draws result through a FilterPipeline built from entry into an offscreen processor of the
     * same width and height, then releases entry, pipeline and processor and returns the new
     * bitmap. If memory runs out, the input bitmap comes back unfiltered, so loadImage still has
     * an image to show.
     */
    public final Bitmap applyFilter(CacheEntry entry, Bitmap result) {
        try {
            FilterPipeline pipeline = new FilterPipeline(entry);
            BitmapProcessor processor = new BitmapProcessor(result.getWidth(), result.getHeight());
            processor.setPipeline(pipeline);
            pipeline.drawBitmap(result, false);
            Bitmap filtered = processor.getResult();
            entry.recycle();
            pipeline.release();
            processor.release();
            return filtered;
        } catch (OutOfMemoryError oom) {
            return result;
        }
    }

    /**
     * Looks up the views in the fragment's content, so it needs setContentView to have run, and it
     * sets their first visibility: host stays hidden until loadImage reveals it.
     */
    public final void bindViews() {
        host = (AdHostView) findViewById(R.id.ape);
        adView = findViewById(R.id.ru);
        adPlacementId = findViewById(R.id.a6p);
        adPosition = findViewById(R.id.a_y);
        maxCount = (ImageView) findViewById(R.id.y6);
        adDismissed = (ImageView) findViewById(R.id.y8);
        mainHandler = (TextView) findViewById(R.id.ax4);
        adLoading = (TextView) findViewById(R.id.ax5);
        watermarkedBitmap = findViewById(R.id.ak7);
        resultCode = (ImageView) findViewById(org.hulk.mediation.ssp.R.id.iv_back);
        extraKey = (ImageView) findViewById(R.id.y9);
        faceCount = (ImageView) findViewById(R.id.y_);
        loadTime = (TextView) findViewById(R.id.ya);
        startTime = (ImageView) findViewById(R.id.a14);
        adLoader = (AdLoader) findViewById(R.id.ib);
        watermarkHelper = findViewById(R.id.b6m);
        containerView = findViewById(R.id.kf);
        View title = findViewById(R.id.gu);
        View shareTitle = findViewById(R.id.b1j);
        // Shows the share title in place of the normal title only when sharing is enabled and both
        // views exist in the layout.
        if (isShareEnabled() && shareTitle != null && title != null) {
            shareTitle.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        }
        watermarkedBitmap.setVisibility(View.VISIBLE);
        adPosition.setVisibility ( View.GONE );
        resultCode.setVisibility(View.VISIBLE);
        host.setVisibility(View.GONE);
        startTime.setVisibility(View.VISIBLE);
        // Posted so the layout params exist after layout. Height is capped at 4:3 of the screen
        // width when the room left (screen height minus 140 dp) is taller. Example: a 1080 px wide
        // screen gives a cap of 1440. A 2340 px tall screen at density 3 leaves 2340 − 420 = 1920,
        // which is over 1440, so the ABOVE rule is dropped and height becomes 1440.
        startTime.post(() -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startTime.getLayoutParams();
            layoutParams.topMargin = 0;
            int maxHeight = (int) (DisplayUtils.getScreenWidth(CameraApp.getGlobalContext()) * 4.0F / 3.0F);
            int layoutHeight = (int) (DisplayUtils.getScreenHeight(CameraApp.getGlobalContext())
                    - DisplayUtils.dpToPx(CameraApp.getGlobalContext(), 140.0F));
            if (layoutHeight > maxHeight) {
                layoutParams.removeRule(RelativeLayout.ABOVE);
                layoutParams.height = maxHeight;
                startTime.setLayoutParams(layoutParams);
            }
        });
        // On notched screens the container loses the notch height once measured, e.g. 2000 px tall
        // with an 80 px notch becomes 1920 px, at full width.
        if (NotchUtils.hasNotchScreen(formSource)) {
            final int notchHeight = NotchUtils.getNotchHeight(formSource);
            containerView.post(() -> {
                int containerHeight = containerView.getHeight() - notchHeight;
                ViewGroup.LayoutParams params = containerView.getLayoutParams();
                params.height = containerHeight;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                containerView.setLayoutParams(params);
            });
        }
    }

    /**
     * Opens the editor on the un-watermarked file, then, 100 ms later on host's queue, either
     * finishes the host activity (isAutoFinish) or sends it a back press.
     */
    public final void reportAndExit() {
        Builder.openEditor(formSource, noWaterMarkPath, "photograph_edit_page", exchangeGender, extraFlag2);
        host.postDelayed(() -> {
            if (formSource != null) {
                if (extraFlag2) {
                    formSource.finish();
                } else {
                    formSource.onBackPressed();
                }
            }
        }, 100L);
    }

    /**
     * Closes the result popup if it is open and drops the reference; returns false on both paths.
     */
    @Override
    public boolean onBackPressed() {
        if (useImageLoader != null && useImageLoader.isShowing()) {
            useImageLoader.dismiss();
            useImageLoader = null;
            return false;
        }
        return false;
    }

    @Override
    public void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentView(R.layout.p2);
        // setupView only posts its work, so bindViews below runs first and the views exist when
        // the posted arguments, listeners and image load run.
        setupView(getContentView());
        bindViews();
        Analytics.logEvent("camera_result", "");
    }

    /**
     * Wires the buttons; each click passes through runWithAd, so its action only runs once the
     * un-watermarked file exists.
     */
    public final void initClickListeners() {
        // Save button: with an edit mode above 0 it saves via onSave; otherwise it shows a toast
        // and leaves if LayerFactory allows.
        extraKey.setOnClickListener(v -> {
            Analytics.logClick("camera_result", "save", null);
            adLoader.show();
            runWithAd(new Callback() {
                @Override
                public void run() {
                    adLoader.dismiss();
                    if (extraId > 0) {
                        onSave();
                    } else {
                        ToastUtils.toast(getContext(), getString(R.string.aia));
                        finishIfAllowed();
                    }
                }
            });
        });
        // Share button: opens the cutout screen on resultPath, the file written by the save, with
        // the fixed type, count and aspect settings set here.
        faceCount.setOnClickListener(v -> {
            adLoader.show();
            runWithAd(new Callback() {
                @Override
                public void run() {
                    adLoader.dismiss();
                    Analytics.logClick("camera_result", "share", null);
                    DeepLinkRouter router = new DeepLinkRouter();
                    router.source = "photograph_page";
                    CutoutHelper.Launcher holder = CutoutHelper.Launcher.create("cutout_edit_page");
                    holder.setType(1);
                    holder.setMaxCount(3);
                    holder.setShowSave(false);
                    holder.setAspect(2);
                    holder.setTitle("");
                    holder.setRouter(router);
                    holder.setImagePath(resultPath);
                    holder.startActivity(formSource);
                }
            });
        });
        // In an edit mode above 0, the share button and its label are hidden, and they are shown
        // otherwise.
        if (extraId > 0) {
            faceCount.setVisibility(View.GONE);
            loadTime.setVisibility(View.GONE);
        } else {
            faceCount.setVisibility(View.VISIBLE);
            loadTime.setVisibility(View.VISIBLE);
        }
        adView.setOnClickListener((view -> {
            adLoader.show();
            runWithAd(new Callback() {
                @Override
                public void run() {
                    adLoader.dismiss();
                    onSave();
                }
            });
        }));
        // Editor button: unlike the others it does not show adLoader before waiting, but still
        // dismisses it, then opens the editor through checkAutoFinish.
        adPlacementId.setOnClickListener((view) -> {
                runWithAd(new Callback() {
                    @Override
                    public void run() {
                        adLoader.dismiss();
                        checkAutoFinish();
                        Analytics.logButton("photo_edit_btn", "photograph_edit_page");
                    }
                });
        });
        View adIcon = findViewById(R.id.a6o);
        resultCode.setOnClickListener((view) -> onBackClicked());
        if (adIcon != null) {
            adIcon.setOnClickListener((view) -> onBackClicked());
        }
    }

    /**
     * Id -1 closes the screen through a back press, id 3 opens the settings screen, and any other
     * id does nothing.
     */
    @Override
    public void onSaveLocationSelected(int id) {
        if (id == -1) {
            finishActivity();
        } else if (id == 3) {
            startActivity(new Intent(formSource, SettingsActivity.class));
        }

    }

    /**
     * With gallery_to_camera set, mode 21 launches the router target on hasCategory, and mode 20
     * returns hasCategory as a URI with result code 3003. Any other mode opens the editor on the
     * un-watermarked file. In every one of those modes the activity is finished afterwards.
     * Without that flag the image is saved through FileUtils.saveFile unless SaveCheck says to
     * skip, and then the screen closes 100 ms later.
     */
    public final void handleResult() {
        if (extraFlag1) {
            if (extraId == 21) {
                DeepLinkRouter router = new DeepLinkRouter();
                router.source = exchangeGender;
                router.target = "photograph_edit_page";
                Builder.launch(getContext(), router, hasCategory);
            } else if (extraId == 20) {
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(hasCategory));
                    getActivity().setResult(3003, intent);
                    getActivity().finish();
                }
            } else {
                Builder.launchEdit(formSource, noWaterMarkPath, "photograph_edit_page", exchangeGender);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            // When the save check says to skip, the screen closes at once with a toast and no file
            // is written.
            if (SaveCheck.shouldSkip()) {
                formSource.onBackPressed();
                ToastUtils.toastRes(formSource, R.string.aia);
                return;
            }
            DeepLinkRouter router = new DeepLinkRouter();
            router.source = "photograph_page";
            router.mode = 0x02;
            FileUtils.saveFile(formSource, resultPath, noWaterMarkPath, router, null);
            host.postDelayed(() -> {
                if (formSource != null) {
                    if (extraFlag2) {
                        formSource.finish();
                    } else {
                        formSource.onBackPressed();
                    }
                }
            }, 100L);
        }
    }

    /**
     * Saving happens only while LayerFactory reports enabled; otherwise the click has no effect.
     */
    public final void guardSave() {
        if (!LayerFactory.isEnabled()) return;
        handleResult();
    }

    public final void onBackClicked() {
        finishIfAllowed();
        Analytics.logButton("back_btn", "photograph_edit_page");
    }

    /**
     * From API 17 the real display size includes system decorations; older devices get the usable
     * size. Both decode paths in loadImage use it as the bound.
     */
    public final Point getScreenSize() {
        Display display = formSource.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(screenSize);
        } else {
            display.getSize(screenSize);
        }
        return screenSize;
    }

    /**
     * The save runs first, then the analytics label is chosen: "publish" when sharing is enabled,
     * "save_btn" otherwise.
     */
    public final void onSave() {
        guardSave();
        if (isShareEnabled()) {
            Analytics.logButton("publish", "photograph_edit_page");
        } else {
            Analytics.logButton("save_btn", "photograph_edit_page");
        }
    }

    public final void finishActivity() {
        formSource.onBackPressed();
    }

    /**
     * Does nothing without arguments, leaving the fields at their defaults. Note the key pairing:
     * "key_str" fills imagePath (the cache key) and "image_path" fills hasCategory.
     */
    public final void readArguments() {
        if (getArguments() != null) {
            imagePath = getArguments().getString("key_str");
            hasCategory = getArguments().getString("image_path");
            noWaterMarkPath = getArguments().getString("no_water_mark_image_path");
            exchangeGender = getArguments().getString("form_source");
            resultBitmap = getArguments().getInt("filter_id", AppConfig.DEFAULT.get().filterId);
            extraFlag1 = getArguments().getBoolean("gallery_to_camera", false);
            extraFlag2 = getArguments().getBoolean("isAutoFinish", false);
            extraId = getArguments().getInt("EDIT_MODE", 0);
            Analytics.logEvent("photograph_edit_page", exchangeGender);
            // Coming from the gallery hides these two controls but keeps their space in the
            // layout.
            if (extraFlag1) {
                adDismissed.setVisibility(View.INVISIBLE);
                mainHandler.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The posted block runs after bindViews and after layout; showHost runs 300 ms later on the
     * same view's queue.
     */
    public final void setupView(View view) {
        view.post(() -> {
            readArguments();
            initClickListeners();
            loadImage();
        });
        view.postDelayed(this::showHost, 300L);
    }

    /**
     * Opens the editor only when LayerFactory is enabled and the screen was not opened from the
     * gallery.
     */
    public final void checkAutoFinish() {
        if (!LayerFactory.isEnabled()) return;
        if (extraFlag1) return;
        reportAndExit();
    }

    public final void showSaveLocationDialog() {
        FragmentManager fragmentManager = formSource.getSupportFragmentManager();
        final String mediaPath = getString(R.string.ajy);
        final String mediaPathDesc = getString(R.string.ajz);
        final String dialogButton1 = getString(R.string.dt);
        final String dialogButton2 = getString(R.string.a_t);
        // The dialog reports back to onSaveLocationSelected through the listener set next.
        SaveLocationDialog saveLocationDialog = SaveLocationDialog.newInstance(formSource, mediaPath, mediaPathDesc, 3, dialogButton1, dialogButton2, true, true);
        saveLocationDialog.setListener(this);
        saveLocationDialog.show(fragmentManager, "sdCardSaveLocationDialog");
    }

    /**
     * The background step tries three sources in order. First is the cached capture when its
     * options are loaded: it is decoded, then its watermark and overlay filters are applied.
     * Second is the cached raw bytes, decoded to fit the screen. Third is the file at hasCategory,
     * which also becomes resultPath. A non-default filter is then applied. The continuation runs
     * on the UI thread and either shows the bitmap or leaves with a toast when nothing was
     * decoded.
     */
    public final void loadImage() {
        Task.callInBackground(() -> {
            Bitmap ret = null;
            // get() blocks, which is allowed here because this runs on a background thread.
            BaseFragment load = (BaseFragment) CacheManager.getInstance().load(imagePath).get();
            byte[] bytes = load.getBytes();
            CaptureOptions options = load.getOptions();
            if (options != null && options.isLoaded()) {
                ret = options.decode(bytes);
                if (options.getWatermark() != null) {
                    ret = applyFilter(options.getWatermark(), ret);
                }
                if (options.getOverlay() != null) {
                    ret = applyFilter(options.getOverlay(), ret);
                }
            } else if (bytes != null) {
                Point screenSize = getScreenSize();
                ret = ExifHelper.decodeByteArray(bytes, screenSize.x, screenSize.y, true);
            } else if (!TextUtils.isEmpty(hasCategory)) {
                resultPath = hasCategory;
                Point screenSize = getScreenSize();
                ret = ExifHelper.decodeFile(hasCategory, screenSize.x, screenSize.y, true);
            }
            // Skipped when no bitmap was produced, so the filter is never applied to null.
            if (resultBitmap != AppConfig.DEFAULT.get().filterId && ret != null) {
                ret = applyFilter(AppConfig.DEFAULT.getFilter(formSource, resultBitmap), ret);
            }
            return ret;
        }).continueWith(task -> {
            keyStr = task.getResult();
            // A null bitmap ends the screen with a long toast instead of showing an empty result.
            if (keyStr == null) {
                ToastUtils.toastWithDuration(formSource, formSource.getString(R.string.qo), Toast.LENGTH_LONG);
                formSource.onBackPressed();
                return null;
            }
            // When the startTime image view is bound, the bitmap goes there and the host layout
            // logic below is skipped.
            if (startTime != null) {
                startTime.setImageBitmap(keyStr);
            } else {
                // Ratio above 1.7 counts as tall. Example: 1080×1920 gives 1.78, so extraType is
                // false and watermarkHelper shows. 1080×1440 gives 1.33, so host is placed above
                // the kf container.
                if ((float) keyStr.getHeight() / keyStr.getWidth() > 1.7F) {
                    extraType = false;
                    watermarkHelper.setVisibility(View.VISIBLE);
                } else {
                    watermarkHelper.setVisibility(View.GONE);
                    extraType = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) host.getLayoutParams();
                    Point screenSize = getScreenSize();
                    float aspectRatio = (float) screenSize.y / screenSize.x;

                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.kf);
                    host.setLayoutParams(layoutParams);
                }
                // Posted so host has its new layout params applied before the image is set and
                // redrawn.
                host.post(() -> {
                    host.setImage(keyStr);
                    host.refresh();
                });
                // When the image sits above the container, the reveal waits 250 ms; otherwise it
                // waits one frame. Both paths hide the "Loading" dialog if it is visible, then
                // show host.
                if (extraType) {
                    host.postDelayed(() -> {
                        LoadingDialogFragment loadingFragment = (LoadingDialogFragment) formSource.getSupportFragmentManager().findFragmentByTag("Loading");
                        if (loadingFragment != null && loadingFragment.isVisible()) {
                            loadingFragment.hide();
                        }
                        host.setVisibility(View.VISIBLE);
                    }, 250L);
                } else {
                    host.post(() -> {
                        LoadingDialogFragment loadingFragment = (LoadingDialogFragment) formSource.getSupportFragmentManager().findFragmentByTag("Loading");
                        if (loadingFragment != null && loadingFragment.isVisible()) {
                            loadingFragment.hide();
                        }
                        host.setVisibility(View.VISIBLE);
                    });
                }

                updateTextColors(extraType);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * True (the shorter image layout) uses the first icon set and the cn text colour. False uses
     * the second icons and white text with a one-pixel shadow so the labels stay legible over the
     * image.
     */
    public final void updateTextColors(boolean isLightBackground) {
        if (isLightBackground) {
            maxCount.setImageResource(R.drawable.abh);
            adDismissed.setImageResource(R.drawable.abj);
            adLoading.setTextColor(ContextCompat.getColor(formSource, R.color.cn));
            mainHandler.setTextColor(ContextCompat.getColor(formSource, R.color.cn));
        } else {
            maxCount.setImageResource(R.drawable.abi);
            adDismissed.setImageResource(R.drawable.abk);
            adLoading.setTextColor(ContextCompat.getColor(formSource, org.hulk.mediation.ssp.R.color.white));
            adLoading.setShadowLayer(1.0f, 0.0f, 2.0f, ContextCompat.getColor(formSource, R.color.b3));
            mainHandler.setTextColor(ContextCompat.getColor(formSource, org.hulk.mediation.ssp.R.color.white));
            mainHandler.setShadowLayer(1.0f, 0.0f, 2.0f, ContextCompat.getColor(formSource, R.color.b3));
        }
    }

    /**
     * Runs 300 ms after setup through setupView's delayed post.
     */
    public final void showHost() {
        watermarkedBitmap.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLazyResume() {
        super.onLazyResume();
    }

    /**
     * Leaves through the host's back handling, and only while LayerFactory is enabled.
     */
    public final void finishIfAllowed() {
        if (!LayerFactory.isEnabled()) return;
        formSource.onBackPressed();
    }

    /**
     * Runs the callback at once when the un-watermarked file already exists at noWaterMarkPath.
     * Otherwise adView stops taking clicks until the background save ends. Under save strategy 2
     * (location dialog) or 1 (toast), the callback does not run here, and on those paths the loading
     * overlay is dismissed and adView takes clicks again.
     */
    public final void runWithAd(Callback callback) {
        if (FileUtils.isPathExists(noWaterMarkPath)) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        adView.setClickable(false);
        // Any strategy other than 1 or 2 saves in the background and then runs the callback.
        int strategy = FileUtils.getSaveStrategy();
        if (strategy == 2) {
            adLoader.dismiss();
            adView.setClickable(true);
            showSaveLocationDialog();
        } else if (strategy == 1) {
            adLoader.dismiss();
            adView.setClickable(true);
            ToastUtils.toastWithDuration(formSource, AppContextHolder.getContext().getString(R.string.a_0), Toast.LENGTH_LONG);
        } else {
            Task.callInBackground(() -> {
                // The un-watermarked copy is written first and its path stored. SaveImageTask then
                // writes the result file, adding the watermark when the camera preference enables
                // it, and its result becomes the task value.
                noWaterMarkPath = SaveImageTask.saveImage(SavePaths.getSaveDir(), keyStr, false);
                SaveImageTask task = new SaveImageTask(formSource.getBaseContext(), resultPath, keyStr, CameraPreferences.getInstance().isWaterMarkEnable());
                return task.run();
            }).continueWith(task -> {
                // Clicks come back whether the save worked or failed.
                adView.setClickable(true);
                // On failure only the loader is dismissed; the callback does not run and the paths
                // keep their old values.
                if (task.isFaulted()) {
                    adLoader.dismiss();
                    return null;
                }
                // Both paths point at the new file, so share uses it as resultPath and
                // handleResult's gallery branches use it as hasCategory.
                resultPath = task.getResult();
                hasCategory = task.getResult();
                clearDownListener();
                if (callback != null) {
                    callback.run();
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
    }
}
