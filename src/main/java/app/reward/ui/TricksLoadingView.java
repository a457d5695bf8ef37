/*
 * View contract that a presenter drives for the tricks screen. It covers banners, the title,
 * PredictItem lists grouped by category, paging, progress and refresh indicators, and the empty,
 * retry and error states. Loading is bracketed by onStartTricksLoading and onStopTricksLoading,
 * and the latter can take an optional callback.
 */
package app.reward.ui;

import java.util.List;
import java.util.Map;

import app.camera.core.net.ui.FaceInfo;
import app.ui.widget.list.mvp.BaseView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface TricksLoadingView extends BaseView {
    void showBanners(List<FaceInfo> banners);

    void showTitle(String title);

    void setButtonEnabled(boolean enabled);

    void showTricksList(List<PredictItem> list);

    void onStopTricksLoading(Function0<Unit> callback);

    void showEmptyState();

    void showRetry();

    void showMessage(String msg);

    void showProgress();

    void hideProgress();

    void showError(String msg);

    void showTricks(Map<String, ? extends List<PredictItem>> tricksByCategory, List<String> categories,
            String selectedCategory, boolean isGrow, boolean isRefresh, String imagePath, boolean hasMore);

    void setLoadingVisible(Boolean visible);

    void refresh();

    void updateTricks(boolean isGrow, List<String> images);

    void showPage(int currentPage);

    void setRefreshing(Boolean refreshing);

    void onStartTricksLoading();

    void clearTricks();

    /**
     * Static helper that applies Kotlin's default argument for onStopTricksLoading when the call
     * comes from Java.
     */
    final class DefaultImpls {
        /* Bit 0 of the mask means the callback argument was omitted and defaults to null. */
        public static void onStopTricksLoading$default(TricksLoadingView tricksLoadingView, Function0<Unit> animationCallback, int i, Object obj) {
            // A non-null last argument marks a super call with defaults, which this target rejects
            // by throwing.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onStopTricksLoading");
            }
            // For example, mask 1 replaces any callback passed in with null, and mask 0 forwards
            // it unchanged.
            if ((i & 1) != 0) {
                animationCallback = null;
            }
            tricksLoadingView.onStopTricksLoading(animationCallback);
        }
    }
}
