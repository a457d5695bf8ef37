package photoeditor.core.editor.ui.sticker.mask;

/** The mask that keeps the person in front of a new background. */
public class BackgroundMask extends MaskLayer {
}
