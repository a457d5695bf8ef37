package app.sticker;

import app.camera.core.base.MvpPresenter;
import app.camera.core.feature.complete.view.CompleteView;
import app.shared.core.base.model.StatisticInfo;

/** The result page's presenter: the saved result, its template feed and where the page goes next. */
public interface SharePresenter extends MvpPresenter<CompleteView> {
    void loadContent(String imagePath, String bitmapCachePath, StatisticInfo statistic);

    void requestTemplates();

    void showSharePanel();

    void playAgain();

    void onDone();

    void onTemplateSelected(String templateId);

    void onItemClick();

    void onWatermarkDialogCancel();
}
