/*
 * Callbacks of the cutout editor's template sub-page: showing and hiding, preview state, item
 * selection, adding a person and closing.
 */
package app.editor.core.ui.cutout.common;

import app.editor.core.ui.model.data.request.base.AbstractRequest;

/** The template sub-page of the cutout editor. */
public interface MediaUtils {
    void onShow();

    boolean isInPreview();

    AbstractRequest currentSelection();

    void onItemSelected(AbstractRequest request);

    void onHide();

    void onAddPerson();

    void close();
}
