package app.ui.image.filter.mask.sticker;

import android.graphics.Bitmap;

import app.paint.brush.MaskImageDrawable;

/** Makes the sticker layer for a bitmap that the layer canvas adds. */
public interface Analytics {
    MaskImageDrawable createSticker(Bitmap bitmap);
}
