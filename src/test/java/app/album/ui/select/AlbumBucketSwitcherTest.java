/*
 * Drives AlbumBucketSwitcher on a real FragmentActivity. A title TextView acts as the handle, an
 * 800-pixel-high container holds the switcher's view, and a callback records expand, collapse and
 * position events while refusing bucket id 3. The test covers the title click before albums exist,
 * the rename to the first album, opening the list with per-row alpha, ignoring a refused album,
 * and closing after a choice. A second test checks the custom toast from AdSlot.makeToast.
 */
package app.album.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.media.album.picker.model.AlbumBucket;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumBucketSwitcherTest {
    private FragmentActivity activity;
    private TextView title;
    private AlbumBucketSwitcher switcher;
    private final List<String> events = new ArrayList<>();

    @Before
    public void screen() {
        // The test fragment needs a FragmentActivity, because the switcher is built with its
        // support fragment manager.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        root.addView(title);
        root.addView(container, new LinearLayout.LayoutParams(-1, 800));
        activity.setContentView(root);
        switcher = new AlbumBucketSwitcher(container.getId(), activity, activity.getSupportFragmentManager());
        // Passing the title to handler() makes it the view whose click opens and closes the album
        // list.
        switcher.handler(title);
        switcher.onComplete(new AlbumBucketSwitcher.ResultCallback() {
            public void onSelectChanged(int bucketId) { events.add("select " + bucketId); }
            public void onExpand() { events.add("expand"); }
            public void onCollapse() { events.add("collapse"); }
            public void onPositionChanged(int pager) { events.add("position " + pager); }
            // Refusing id 3 makes the "Hidden" bucket the refused row in the first test.
            public boolean isSelectable(long id) { return id != 3L; }
        });
        // Runs whatever the switcher posted to the main looper during setup before any test step.
        idle(0);
    }

    /**
     * Moves the main looper's clock forward by ms. It then measures and lays out the album list at
     * 1080 by 800 when it exists, so view holders are bound for rowText and item clicks.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        RecyclerView list = activity.findViewById(com.media.album.picker.R.id.rv_album_bucket);
        if (list != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 800);
        }
    }

    private RecyclerView list() {
        return activity.findViewById(com.media.album.picker.R.id.rv_album_bucket);
    }

    /**
     * This throws a NullPointerException if the row has no bound view holder, so call idle()
     * first.
     */
    private TextView rowText(int row, int id) {
        return list().findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void titleOpensTheAlbumListAndChoosingAnAlbumRenamesAndClosesIt() {
        title.performClick();
        // With no albums set yet, a title click shows only the loading toast and does not expand
        // the list.
        assertEquals("Loading albums…", ShadowToast.getTextOfLatestToast());

        switcher.setAlbumItems(Arrays.asList(new AlbumBucket(1, "Camera", null, 2),
                new AlbumBucket(2, "Screenshots", null, 1), new AlbumBucket(3, "Hidden", null, 4)));
        // Setting the items renames the title to the first bucket, Camera, before anything is
        // chosen.
        assertEquals("Camera", title.getText().toString());

        // The second title click is made only after 1.1 seconds of looper time have passed since
        // the items were set.
        idle(1100);
        title.performClick();
        idle(300);
        assertTrue(switcher.isExpanded());
        assertFalse(switcher.view.isHidden());
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("Screenshots", rowText(1, com.media.album.picker.R.id.tv_album_name).getText().toString());
        assertEquals("1", rowText(1, com.media.album.picker.R.id.tv_album_count).getText().toString());
        // the selected album is opaque, another one faded, a refused one dimmed and dead
        assertEquals(1.0f, rowText(0, com.media.album.picker.R.id.tv_album_name).getAlpha(), 0f);
        assertEquals(0.4f, rowText(1, com.media.album.picker.R.id.tv_album_name).getAlpha(), 0f);
        assertEquals(0.15f, rowText(2, com.media.album.picker.R.id.tv_album_name).getAlpha(), 0f);
        // Clicking the refused row adds no event, so events still holds only the expand from
        // opening.
        list().findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Arrays.asList("expand"), events);

        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(300);
        assertEquals("Screenshots", title.getText().toString());
        assertFalse(switcher.isExpanded());
        assertTrue(switcher.view.isHidden());
        // Choosing row 1 reports collapse and then its adapter position 1. No "select" entry
        // appears in this flow, even though the chosen bucket's id is 2.
        assertEquals(Arrays.asList("expand", "collapse", "position 1"), events);
    }

    @Test
    public void maxSelectToastShowsTheTipAcrossTheScreen() {
        // The last argument, 24, ends up as the toast view's top padding, as the assertion at 346
        // checks.
        AdSlot.makeToast(activity, "Up to 9 photos", Toast.LENGTH_SHORT, 24).show();
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("Up to 9 photos", ((TextView) view.findViewById(app.album.picker.gallery.R.id.toast_text)).getText().toString());
        assertEquals(24, view.getPaddingTop());
    }
}
