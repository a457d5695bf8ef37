package photoeditor.widget.sticker.view.layer.event.callback;

/** Told when the editor's sticker (the cutout result) has changed. */
public interface StickerChangeCallback {
    void onStickerChanged();
}
