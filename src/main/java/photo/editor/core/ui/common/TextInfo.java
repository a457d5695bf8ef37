package photo.editor.core.ui.common;

/** A text typed for a text layer: the words and their colour. */
public class TextInfo {
    public String text;
    public int color;
}
