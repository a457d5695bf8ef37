package app.sticker.layer.history;

import app.paint.brush.BaseImageDrawable;
import app.sticker.layer.editor.context.EditorContext;
import app.ui.presenter.BasePresenter;

/** Makes the presenter of a layer (null when the layer has none) and gives the editor context. */
public interface LayerFactory {
    BasePresenter createPresenter(BaseImageDrawable layer);

    EditorContext getLayerContext();
}
