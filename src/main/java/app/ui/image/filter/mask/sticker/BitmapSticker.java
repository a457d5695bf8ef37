package app.ui.image.filter.mask.sticker;

import app.paint.brush.BaseImageDrawable;

/** A sticker layer made of one bitmap, as the layer canvas hands it back when it adds one. */
public abstract class BitmapSticker extends BaseImageDrawable {
}
