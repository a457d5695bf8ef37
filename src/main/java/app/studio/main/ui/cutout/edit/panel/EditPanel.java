package app.studio.main.ui.cutout.edit.panel;

/** A panel that edits the held layer and takes its changes in when asked. */
public interface EditPanel {
    void applyChanges();
}
