/*
 * Callbacks for result layouts; CameraCallbacks calls onFreeClick when tvFreeView is tapped.
 */
package app.ui.resulttap;

import app.reward.ui.feature.module.page.result.ResultItem;

public interface TapListener {

    void onItemBound(ResultItem item);

    void onFreeClick();

    void onTitleBound(String title);
}
