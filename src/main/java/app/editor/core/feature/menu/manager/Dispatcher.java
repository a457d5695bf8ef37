package app.editor.core.feature.menu.manager;

import app.ui.presenter.Presenter;
import app.ui.session.UiSession;

/** The editor's menu manager: it makes the presenter of a menu operation and its operation. */
public interface Dispatcher {
    Presenter createPresenter(UiSession operation);

    Object createOperation(UiSession operation);
}
