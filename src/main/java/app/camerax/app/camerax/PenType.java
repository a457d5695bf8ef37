package app.camerax.app.camerax;

/** The tool of the brush editor: paint in a colour, or erase what was painted. */
public enum PenType {
    PEN_WATER,
    PEN_ERASER
}
