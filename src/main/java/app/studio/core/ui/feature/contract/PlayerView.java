/*
 * Player view contract: prepare a MediaInfo with a Callback, set media, seek to a position, set an
 * int state, and receive progress for an index.
 */
package app.studio.core.ui.feature.contract;

import app.base.callback.Callback;
import app.base.mvp.BaseView;
import app.studio.core.ui.media.data.mvp.model.MediaInfo;

public interface PlayerView extends BaseView {

    void prepare(MediaInfo mediaInfo, Callback callback);

    void setMediaInfo(MediaInfo mediaInfo);

    void seekTo(int position);

    void setState(int state);

    void onProgress(int index, float progress, int total);
}
