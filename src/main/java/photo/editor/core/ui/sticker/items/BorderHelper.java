package photo.editor.core.ui.sticker.items;

/**
 * The sticker canvas's guide-line state while a sticker is dragged: which guide it snapped to
 * ({@code mode}: 0 none, 1 horizontal centre, 2 vertical centre, 3 both, 4-7 left/top/right/bottom
 * edge, 8-11 top-left/bottom-left/top-right/bottom-right corner) and where those lines lie.
 */
public class BorderHelper {
    public int mode;
    /** The vertical centre guide's x and the horizontal centre guide's y. */
    public float snapX;
    public float snapY;
    /** The display edges the sticker snapped to. */
    public float left;
    public float top;
    public float right;
    public float bottom;

    /** No guide matched this move: nothing is drawn until the next snap. */
    public void reset() {
        mode = 0;
    }

    /** Leaving drag mode: drops the snap and the lines it held. */
    public void clear() {
        reset();
        snapX = snapY = left = top = right = bottom = 0f;
    }
}
