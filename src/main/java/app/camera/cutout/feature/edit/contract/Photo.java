package app.camera.cutout.feature.edit.contract;

import app.camera.cutout.feature.edit.result.panel.AdBanner;
import app.camera.cutout.feature.template.data.model.bean.Template;

/** What the cutout result panel asks of the editor that shows it. */
public interface Photo {
    void onShow();

    Template getTemplate();

    void selectTemplate(Template template);

    void retry();

    void close();

    void showAd(AdBanner banner);
}
