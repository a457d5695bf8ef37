package app.render.engine.core.photo;

/**
 * Photo handed to ControlPanel.showMenu; its callers use no members of it.
 */
public interface Photo {
}
