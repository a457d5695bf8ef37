/*
 * Export view contract: callers can show or cancel it, start an export to a path with a Callback,
 * read the output path, read or set ItemInfo, and set MediaInfo.
 */
package app.studio.core.ui.feature.contract;

import app.base.callback.Callback;
import app.base.mvp.BaseView;
import app.studio.core.ui.feature.component.item.ItemInfo;
import app.studio.core.ui.media.data.mvp.model.MediaInfo;

public interface ExportView extends BaseView {

    void onShow();

    void cancel();

    void export(String path, Callback callback);

    String getOutputPath();

    ItemInfo getItemInfo();

    void setMediaInfo(MediaInfo mediaInfo);

    void setItemInfo(ItemInfo itemInfo);
}
