package photoeditor.base.tool;

/** A cutout tool of the photo editor (background or sticker cutout). */
public abstract class CutoutTool {
}
