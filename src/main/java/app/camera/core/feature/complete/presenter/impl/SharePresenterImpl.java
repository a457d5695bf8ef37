/*
 * Drives the result page through a CompleteView that may be null at any time, and every entry
 * point returns early once detachView has cleared it. loadContent records the image path and the
 * statistic that sharing, zoom and play-again use later. requestTemplates loads on a background
 * thread and posts the result back to the main thread. detachView removes the handler's pending
 * work, and each posted step checks the view again.
 */
package app.camera.core.feature.complete.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera.core.feature.complete.adapter.ItemListener;
import app.camera.core.feature.complete.view.CompleteView;
import app.cutout.template.repository.CutoutTemplateRepository;
import app.main.module.feature.model.response.data.template.CutoutTemplate;
import app.main.module.feature.util.AdTypes;
import app.net.util.ApiException;
import app.shared.core.base.model.StatisticInfo;
import app.sticker.SharePresenter;

/**
 * The result page's presenter: tells the page that the result was saved, loads the template feed
 * from the template server (the cached newest templates when the server fails), and picks where
 * "play again" goes from the kind of result (statistic.type).
 */
public final class SharePresenterImpl implements SharePresenter {
    /** Templates asked for at once. */
    public static final int PAGE_SIZE = 12;
    /**
     * How long the saved notice stays up before the delayed hide runs.
     */
    public static final long SAVED_TOAST_MS = 2000L;

    /**
     * One static worker thread is shared by all instances, so template loads run one at a time in
     * request order.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private CompleteView view;
    private String imagePath = "";
    private StatisticInfo statistic;

    @Override
    public void attachView(CompleteView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        // Drops the pending toast hide and any posted template result that has not run yet.
        main.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadContent(String imagePath, String bitmapCachePath, StatisticInfo statistic) {
        this.imagePath = imagePath;
        this.statistic = statistic;
        if (view == null) return;
        // Only both paths being empty counts as a failure; the saved notice shows whenever either
        // path is set.
        if (imagePath.isEmpty() && bitmapCachePath.isEmpty()) {
            view.showErrorLoading();
            return;
        }
        view.showSavedToast();
        main.postDelayed(() -> {
            if (view != null) view.hideSavedToast();
        }, SAVED_TOAST_MS);
    }

    @Override
    public void requestTemplates() {
        if (view == null) return;
        view.showProgressBar();
        IO.execute(() -> {
            List<ItemListener> items = new ArrayList<>();
            String error = null;
            boolean fromRemote = true;
            try {
                for (CutoutTemplate t : CutoutTemplateRepository.loadTemplatesOfType(PAGE_SIZE, 0, -1).list) {
                    items.add(ItemListener.of(t));
                }
            } catch (ApiException | RuntimeException e) {
                // On failure the message is kept for the page, falling back to the exception's
                // text when it has no message. The cached templates are used instead and marked as
                // not remote.
                error = e.getMessage() == null ? e.toString() : e.getMessage();
                fromRemote = false;
                AdTypes<CutoutTemplate> cached = CutoutTemplateRepository.getCachedNewTemplates();
                for (CutoutTemplate t : cached.list) items.add(ItemListener.of(t));
            }
            // These are final copies for the lambda, since error and fromRemote are reassigned.
            String message = error;
            boolean remote = fromRemote;
            main.post(() -> showTemplates(items, remote, message));
        });
    }

    private void showTemplates(List<ItemListener> items, boolean fromRemote, String error) {
        if (view == null) return;
        view.hideProgressBar();
        view.showTemplates(items, fromRemote);
        // The result has three states: null after an error, TRUE when items came back, and FALSE
        // for an empty list. A failure with cached items still reports null together with its
        // message.
        view.showLoadState(error != null ? null : !items.isEmpty(), error);
    }

    @Override
    public void showSharePanel() {
        if (view != null) view.shareImage(imagePath);
    }

    @Override
    public void playAgain() {
        if (view == null) return;
        // A missing statistic or type is treated as "", which goes to the photo picker just like
        // select_photo.
        String type = statistic == null || statistic.type == null ? "" : statistic.type;
        switch (type) {
            case "camera":
                view.openTakePhoto();
                break;
            case "collage":
                view.openCollage();
                break;
            case "make_header":
                view.openMakeHeader(true);
                break;
            case "":
            case "select_photo":
                view.openSelectPhoto();
                break;
            // Any other type opens openFunctionPlay with that type.
            default:
                view.openFunctionPlay(type);
        }
    }

    @Override
    public void onDone() {
        if (view != null) view.finishWithTransition();
    }

    @Override
    public void onTemplateSelected(String templateId) {
        // A template is made from a photo of the user's: the picker comes first.
        if (view != null) view.openSelectPhoto();
    }

    @Override
    public void onItemClick() {
        // A tap on the result shows it large.
        if (view != null) view.zoomImage(imagePath);
    }

    @Override
    public void onWatermarkDialogCancel() {
        // Kept the watermark: the result is shared as it is.
        if (view != null) view.shareImage(imagePath);
    }
}
