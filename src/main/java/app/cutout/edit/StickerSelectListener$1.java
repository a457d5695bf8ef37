package app.cutout.edit;

import app.paint.brush.LayerGroup;
import app.cutout.edit.sticker.MaskDrawable;
import common.Logger;
import sdk.analytics.Analytics;
import stats.EventLog;

public class StickerSelectListener$1 implements Analytics.ConfirmCallback {

    public final StickerSelectListener listener;

    public StickerSelectListener$1(StickerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        if (StickerSelectListener.getState(this.listener) != null && !Logger.isOnline()) {
            EventLog.log(StickerSelectListener.getState(this.listener).getPath());
            StickerSelectListener.getState(this.listener).setHasLoaded(true);
        }
        // The target is read again when the delayed task runs, 200 ms later. A target of both
        // types is both redrawn and relaid out.
        EnhanceScreen.getHandler(this.listener.screen).postDelayed(() -> {
            if (StickerSelectListener.getTarget(this.listener) instanceof MaskDrawable) {
                ((MaskDrawable) StickerSelectListener.getTarget(this.listener)).redraw();
            }
            if (StickerSelectListener.getTarget(this.listener) instanceof LayerGroup) {
                ((LayerGroup) StickerSelectListener.getTarget(this.listener)).relayout();
            }
        }, 200L);
    }
}
