package app.wallpaper.engine;

/** What the live wallpaper service asks of the thing that paints it. */
public interface Engine {
    /** Repaints the kept part of the frame. */
    void draw();

    /** Paints a whole frame; false when the surface could not take one. */
    boolean drawFrame();

    /** How often the service repaints, in ms. */
    long getPollInterval();

    void recycle();
}
