package app.ui.image.filter.effect.sticker.option;

/** The settings a new bitmap sticker is added with (the layer canvas's addBitmapSticker). */
public class StickerOptions {
}
