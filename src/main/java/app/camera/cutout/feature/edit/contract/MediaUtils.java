package app.camera.cutout.feature.edit.contract;

import app.camera.cutout.feature.template.data.model.bean.Template;

/** What the cutout template panel asks of the editor that shows it. */
public interface MediaUtils {
    void onShow();

    boolean isSimplePlay();

    Template getTemplate();

    void selectTemplate(Template template);
}
