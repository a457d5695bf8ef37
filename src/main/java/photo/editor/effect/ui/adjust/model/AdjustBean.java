package photo.editor.effect.ui.adjust.model;

/**
 * What the user set for the portrait blur: the background brightness (0 to 100, 50 leaves it
 * as it is) and the ratio of the blur area.
 */
public class AdjustBean {
    public float brightness;
    public float ratio;
    /** The portrait menu's edge value (0 to 100). */
    public float pollCount;
}
