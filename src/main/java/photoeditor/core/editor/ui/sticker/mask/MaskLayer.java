package photoeditor.core.editor.ui.sticker.mask;

/** A mask over the editor's picture, shown or hidden. */
public class MaskLayer {
    public boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
