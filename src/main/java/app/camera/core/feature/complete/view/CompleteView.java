/*
 * Declares what a presenter can ask of the result page: show and hide the saved toast and the
 * progress bar, open the other features, list templates, report load, feed and error states, share
 * or zoom a saved file, and close with a transition.
 */
package app.camera.core.feature.complete.view;

import java.util.List;

import app.camera.core.feature.complete.adapter.ItemListener;

/** The result page as its presenter sees it. */
public interface CompleteView {
    void showSavedToast();

    void hideSavedToast();

    void showProgressBar();

    void hideProgressBar();

    void openSelectPhoto();

    void openTakePhoto();

    void openCollage();

    void openMakeHeader(boolean useRefJob);

    void openFunctionPlay(String functionType);

    void showTemplates(List<ItemListener> templates, boolean fromRemote);

    void showErrorMessage(String message);

    void reloadBitmap();

    /**
     * fullSuccess is a boxed Boolean, so an implementation can receive null as well as true or
     * false; the same holds for hasResult in showFeedResult.
     */
    void showLoadState(Boolean fullSuccess, String errorMessage);

    void showErrorLoading();

    void finishWithTransition();

    void shareImage(String filePath);

    void zoomImage(String filePath);

    void showFeedResult(Boolean hasResult, String errorMessage);
}
