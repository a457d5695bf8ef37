package app.main.common.module.edit.callback;

/**
 * The cutout editor's answers to the guide layer's buttons.
 */
public interface DialogCallback {
    void onAddPortrait();

    void onSave();
}
