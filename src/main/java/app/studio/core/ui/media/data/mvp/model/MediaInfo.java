package app.studio.core.ui.media.data.mvp.model;

/** The media a player, media view or export works on. */
public class MediaInfo {
}
