package app.render.engine.core.player;

/**
 * Player whose frame listener FrameSink and BitmapRenderer take.
 */
public interface Player {
    interface Listener {
    }
}
