/*
 * Drives the page list adapter by hand, with four presenters whose sessions carry only a number
 * and a title resource. It creates and binds one view holder per position, then checks the title
 * each row shows and which row is checked. A tap on a row reports its position to the selection
 * listener and its presenter to the key callback, and makes that presenter visible. A later select
 * call hides the previous presenter and reports the new position.
 */
package app.main.common.feature.cutout.edit.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.presenter.BasePresenter;
import app.ui.presenter.Presenter;
import app.ui.session.UiSession;

@RunWith(RobolectricTestRunner.class)
public class PageListTest {

    /**
     * Builds a presenter with empty view hooks. Only its session number and title resource feed
     * the row title; the expected titles show the number picks the label, for example 21402 gives
     * Template 3 and 21050 gives Effect.
     */
    private static Presenter page(int number) {
        BasePresenter<Object> page = new BasePresenter<Object>() {
            @Override public int getLayoutId() { return 0; }
            @Override public void onViewCreated() { }
            @Override public void onViewDestroyed() { }
        };
        page.session = new UiSession();
        page.session.number = number;
        page.session.titleRes = com.solnotra.cameraaccts.R.string.ama;
        return page;
    }

    @Test
    public void pagesAreTitledByTheirBandAndATapPicksOne() {
        StringLookup list = new StringLookup();
        List<Presenter> pages = Arrays.asList(page(21402), page(21302), page(21102), page(21050));
        list.addItems(pages);
        List<Integer> picked = new ArrayList<>();
        List<Presenter> selected = new ArrayList<>();
        list.setSelectionListener(picked::add);
        list.setKey(selected::add);

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> titles = new ArrayList<>();
        List<StringLookup.PageViewHolder> holders = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            StringLookup.PageViewHolder holder = list.onCreateViewHolder(parent, 0);
            list.onBindViewHolder(holder, i);
            // A trailing star marks a row whose check icon is visible, so the joined list also
            // records which row is checked.
            titles.add(holder.title.getText() + (holder.checkIcon.getVisibility() == View.VISIBLE ? "*" : ""));
            holders.add(holder);
        }
        // Only the third row, number 21102, starts with its check icon showing.
        assertEquals("[Template 3, Portrait 2, Background*, Effect]", titles.toString());

        // The click goes through the adapter's row handler, so picked receives position 1 and
        // selected receives that presenter.
        holders.get(1).itemView.performClick();
        assertEquals("[1]", picked.toString());
        assertEquals(pages.get(1), selected.get(0));
        assertTrue(pages.get(1).isVisible());
        // Selecting the fourth page in code must hide the second one and still notify the
        // selection listener, this time with position 3.
        list.select(pages.get(3));
        assertFalse(pages.get(1).isVisible());
        assertEquals("[1, 3]", picked.toString());
    }
}
