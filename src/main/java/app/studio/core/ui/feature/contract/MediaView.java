/*
 * Media view contract with show and stop hooks, a playing query, and MediaInfo access; it also
 * redeclares BaseView's onRelease.
 */
package app.studio.core.ui.feature.contract;

import app.base.mvp.BaseView;
import app.studio.core.ui.media.data.mvp.model.MediaInfo;

public interface MediaView extends BaseView {

    void onShow();

    boolean isPlaying();

    MediaInfo getMediaInfo();

    void setMediaInfo(MediaInfo mediaInfo);

    @Override
    void onRelease();

    void stop();
}
