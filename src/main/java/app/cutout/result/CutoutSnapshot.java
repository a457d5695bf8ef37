/*
 * Freezes the cutout editor's state at commit time. create gathers the editor's stickers, the
 * state's result layers and background, the chosen material and the picture's bounds into one
 * object. Every field is final, so a snapshot never changes after it is made.
 */
package app.cutout.result;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.core.bridge.nav.AbstractRequest;
import app.cutout.edit.EnhanceScreen;
import app.paint.brush.BaseImageDrawable;
import app.state.CutoutState;
import media.model.ImageBounds;

/** The committed cutout: its layers, background, result layers, the material used and the picture's bounds. */
public class CutoutSnapshot {
    public final List<BaseImageDrawable> layers;
    public final List<ResultCallback> items;
    public final ResultCallback background;
    public final AbstractRequest request;
    public final ImageBounds bounds;

    private CutoutSnapshot(List<BaseImageDrawable> layers, List<ResultCallback> items, ResultCallback background,
                           AbstractRequest request, ImageBounds bounds) {
        this.layers = layers;
        this.items = items;
        this.background = background;
        this.request = request;
        this.bounds = bounds;
    }

    /**
     * Both lists are copied with new ArrayList, so later adds or removals in the editor or the
     * state leave this snapshot's lists as they were. The drawables and result layers in them are
     * still the same objects, and the background is taken as it is.
     */
    public static CutoutSnapshot create(CutoutState state, Context context, app.sticker.PhotoEditView editor, View preview,
                                        AbstractRequest request, ImageBounds bounds, EnhanceScreen.Navigator navigator) {
        return new CutoutSnapshot(new ArrayList<>(editor.getStickerList()), new ArrayList<>(state.items),
                state.data.background, request, bounds);
    }
}
