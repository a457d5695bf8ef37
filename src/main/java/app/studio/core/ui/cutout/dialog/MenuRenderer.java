package app.studio.core.ui.cutout.dialog;

import app.studio.core.ui.data.request.model.base.AbstractRequest;
import app.ui.presenter.BasePresenter;

/** A menu page of the cutout editor: shows a material, applies it, and follows the menu pager. */
public interface MenuRenderer {
    void close();

    void render(AbstractRequest request, BasePresenter presenter);

    void apply(AbstractRequest request);

    void setMode(int mode);

    void cancel();

    void onPageScrolled(int position, float offset, int page);

    void onPageSelected(int position);
}
