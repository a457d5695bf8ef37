/*
 * Presenter contract that builds a share Intent from a title, subject, path, chooser flag and
 * ShareInfo, and receives the share's int result code.
 */
package app.studio.core.ui.feature.contract;

import android.content.Intent;
import app.ui.presenter.Presenter;
import app.studio.core.ui.feature.component.share.ShareInfo;

public interface SharePresenter extends Presenter {

    Intent buildShareIntent(String title, String subject, String path, boolean asChooser, ShareInfo shareInfo);

    void onShareResult(int resultCode);
}
