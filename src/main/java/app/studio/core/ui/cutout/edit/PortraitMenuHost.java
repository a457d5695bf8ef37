package app.studio.core.ui.cutout.edit;

import android.content.Context;

import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import app.editor.core.feature.menu.manager.Dispatcher;
import app.sticker.BlurMaskLayout;
import app.sticker.PortraitMenuView;
import app.ui.presenter.Presenter;
import app.ui.presenter.impl.PagePresenter;
import app.ui.session.UiSession;
import photo.editor.effect.ui.adjust.model.AdjustBean;

/**
 * The Portrait tab's host of the portrait blur's sub-menu: its menu manager (each tab a presenter
 * without a view) and its listener, whose page is the blur's AdjustBean: a move of the menu's
 * slider writes the bean and the blur applies it.
 */
final class PortraitMenuHost implements Dispatcher, PortraitMenuView.PortraitListener {
    private final BlurMaskLayout blur;

    PortraitMenuHost(BlurMaskLayout blur) {
        this.blur = blur;
    }

    /** The menu's tabs: edge, brightness and auto. */
    static List<UiSession> tabs(Context context) {
        int[] numbers = {10208, 10201, 10207};
        int[] titles = {R.string.portrait_menu_edge, R.string.portrait_menu_brightness, R.string.portrait_menu_auto};
        List<UiSession> tabs = new ArrayList<>();
        for (int i = 0; i < numbers.length; i++) {
            UiSession tab = new UiSession();
            tab.number = numbers[i];
            tab.title = context.getString(titles[i]);
            tabs.add(tab);
        }
        return tabs;
    }

    @Override
    public Presenter createPresenter(UiSession operation) {
        return new PagePresenter(operation);
    }

    @Override
    public Object createOperation(UiSession operation) {
        return null;
    }

    @Override
    public AdjustBean getCurrent() {
        return blur.getAdjustBean();
    }

    @Override
    public void onValueChanged(AdjustBean bean) {
        blur.applyAdjustBean(bean);
    }

    /** The menu hides its slider; the blur keeps the person as it was found. */
    @Override
    public void onAutoMode() {
    }
}
