/*
 * Checks that a LazyFragment defers onLazyCreate until the page is visible to the user. The first
 * test adds a hidden Page directly, sets the visibility hint to true twice, and expects one
 * creation with the content inside the FrameLayout returned by getView. The second test places two
 * Pages in a ViewPager through FragmentTabAdapter and expects the second to be created only after
 * the pager moves to it.
 */
package app.ui.widget.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A lazy page builds its content only once it is shown to the user. */
@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {
    @Test
    public void contentIsCreatedWhenThePageBecomesVisible() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // The hint is set to false before the add, so building the fragment's view does not create
        // the content.
        page.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.created);
        FrameLayout placeholder = (FrameLayout) page.getView();

        page.setUserVisibleHint(true);
        // A repeated true hint must not create the content a second time.
        page.setUserVisibleHint(true);
        assertEquals(1, page.created);
        // setContentView puts the lazy content into the placeholder FrameLayout that has been the
        // fragment's view from the start.
        assertSame(page.content, placeholder.getChildAt(0));
    }

    @Test
    public void aPagerPageIsCreatedOnlyWhenSwipedTo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(android.R.id.list);
        activity.setContentView(pager);
        Page first = new Page(), second = new Page();
        pager.setAdapter(new FragmentTabAdapter(new ArrayList<>(List.of(first, second)), activity.getSupportFragmentManager()));
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's current page is shown at once. Its neighbour may already be attached by the
        // pager, but it must stay uncreated until it is selected.
        assertEquals(1, first.created);
        assertEquals(0, second.created);

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.created);
    }

    /**
     * Counts creations and keeps the content view, so the tests can check both how often it was
     * set and where.
     */
    public static final class Page extends LazyFragment {
        int created;
        TextView content;

        @Override
        public void onLazyCreate(Bundle savedInstanceState) {
            created++;
            content = new TextView(getContext());
            setContentView(content);
        }
    }
}
