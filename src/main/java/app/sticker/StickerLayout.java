package app.sticker;

import android.content.Context;
import android.widget.FrameLayout;

/** The editor canvas's layout that holds the layer view (StickerView). */
public class StickerLayout extends FrameLayout {
    private final StickerView stickerView;

    public StickerLayout(Context context) {
        super(context);
        stickerView = new StickerView(context, null);
        addView(stickerView);
    }

    public StickerView getStickerView() {
        return stickerView;
    }
}
