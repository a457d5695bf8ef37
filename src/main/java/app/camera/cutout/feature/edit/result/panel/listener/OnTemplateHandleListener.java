package app.camera.cutout.feature.edit.result.panel.listener;

import app.camera.cutout.feature.template.data.model.bean.Template;
import app.ui.session.UiSession;

/** Told by the template view when the user takes its template, and when the panel's session changes. */
public interface OnTemplateHandleListener {
    void onTemplateChanged(Template template);

    void onSessionChanged(UiSession session);
}
