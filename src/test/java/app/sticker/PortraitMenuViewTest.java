/*
 * Feeds a portrait menu three sessions through a dispatcher that returns no presenter for number
 * 999. It checks that the list shows only the other two and that the placeholder is hidden.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.editor.core.feature.menu.manager.Dispatcher;
import app.ui.presenter.Presenter;
import app.ui.presenter.impl.PagePresenter;
import app.ui.session.UiSession;

/** The cutout page's Portrait tab plays the menu with its host (PortraitTabTest); here its rule. */
@RunWith(RobolectricTestRunner.class)
public class PortraitMenuViewTest {
    @Test
    public void anOperationTheMenuManagerGivesNoPresenterForIsDropped_noTabNoSlider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PortraitMenuView menu = new PortraitMenuView(activity, null);
        menu.setEditMenuManager(new Dispatcher() {
            @Override public Presenter createPresenter(UiSession operation) {
                // Only number 999 gets null; every other session gets a page presenter.
                return operation.number == 999 ? null : new PagePresenter(operation);
            }
            @Override public Object createOperation(UiSession operation) { return null; }
        });
        List<UiSession> tabs = new ArrayList<>();
        // Three sessions go in, and the middle one, 999, is dropped, which leaves two rows.
        for (int number : new int[] {10208, 999, 10207}) {
            UiSession tab = new UiSession();
            tab.number = number;
            tabs.add(tab);
        }
        menu.setSubMenu(tabs);
        assertEquals(2, menu.recyclerView.getAdapter().getItemCount());
        // With rows present, the placeholder is GONE.
        assertEquals(View.GONE, menu.placeholderView.getVisibility());
    }
}
