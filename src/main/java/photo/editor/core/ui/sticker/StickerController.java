/*
 * addSticker returns the sticker's ImageEditView, while attachSticker and setTouchEnabled return
 * the controller itself. setTouchEnabled is redeclared from AdTypes with this narrower return
 * type, so calls chain without a cast.
 */
package photo.editor.core.ui.sticker;

import androidx.annotation.NonNull;

import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.AdTypes;
import app.ui.image.filter.mask.ImageEditView;
import photo.editor.core.ui.common.TextInfo;

/** The layer canvas as the sticker and text panels use it. */
public interface StickerController extends AdTypes {
    ImageEditView addSticker(@NonNull BaseImageDrawable item);

    StickerController attachSticker(@NonNull BaseImageDrawable item, boolean selectEnable);

    boolean selectItem(BaseImageDrawable item);

    void closeEditor();

    void onTextChanged(float size, TextInfo info);

    void setHandlerView(boolean show);

    @Override
    StickerController setTouchEnabled(boolean enabled);
}
