package app.sticker.layer.request;

import java.util.ArrayList;
import java.util.List;

import app.paint.brush.BaseImageDrawable;
import app.sticker.layer.editor.context.EditorContext;
import app.sticker.layer.history.LayerFactory;
import app.sticker.layer.history.MenuItemHolder;
import app.ui.presenter.BasePresenter;

/** One step of the layer history; undo hands it back to be reverted, redo to be reapplied. */
public abstract class AbstractRequest {

    /**
     * Makes a callback for each layer whose presenter has a session and registers it with the
     * history. Layers without a presenter or session get none.
     */
    public static List<ResultCallback> create(MenuItemHolder holder, EditorContext context,
            List<BaseImageDrawable> layers, LayerFactory factory) {
        List<ResultCallback> callbacks = new ArrayList<>();
        if (layers == null) {
            return callbacks;
        }
        for (BaseImageDrawable layer : layers) {
            BasePresenter presenter = layer == null ? null : factory.createPresenter(layer);
            if (presenter == null || presenter.getSession() == null) {
                continue;
            }
            ResultCallback callback = new ResultCallback(presenter.getSession());
            holder.putCallback(callback);
            callbacks.add(callback);
        }
        return callbacks;
    }
}
