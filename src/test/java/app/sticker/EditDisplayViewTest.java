/*
 * EditDisplayView shows album pages as tabs, one fragment per album, over the host gallery's
 * samples plus a yellow photo in Camera. Each fragment's index_id argument equals its tab
 * position. page() and pageState() use it to find the grid or state view of the selected page.
 * settle advances the main looper 15 times by 20 ms, with short real sleeps for background
 * loading. DeepLinkRouter keeps a single pick across all albums, and PhotoAdapter picks several up
 * to a maximum.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solnotra.cameraaccts.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.photo.picker.core.ui.album.adapter.DeepLinkRouter;
import cn.minomex.HostGallery;
import photo.adapter.PageItem;
import photo.adapter.Photo;
import photo.adapter.PhotoAdapter;

@RunWith(RobolectricTestRunner.class)
public class EditDisplayViewTest {
    private AppCompatActivity activity;
    private EditDisplayView view;
    private final List<String> events = new ArrayList<>();
    private List<PageItem> albums;

    @Before
    public void screen() {
        HostGallery.install();
        HostGallery.addSamples();
        // With the yellow photo, the Camera album holds the three photos the tests count.
        HostGallery.addImage("Camera", "yellow.png", Color.YELLOW, 50);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        view = new EditDisplayView(activity);
        // -1 is MATCH_PARENT in both directions, so the view fills the activity and its grids get
        // a real size.
        activity.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
        // The album pages are fragments of this manager, which page() and pageState() later
        // search.
        view.setFragmentManager(activity.getSupportFragmentManager());
        File dcim = new File(activity.getExternalFilesDir(null), "DCIM");
        // The three albums point to directories under the app's external DCIM folder. "Empty" has
        // no photos, so its page shows the EMPTY state.
        albums = Arrays.asList(new PageItem("Camera", new File(dcim, "Camera").getPath()),
                new PageItem("Screenshots", new File(dcim, "Screenshots").getPath()),
                new PageItem("Empty", new File(dcim, "Empty").getPath()));
    }

    private void settle() throws InterruptedException {
        // Fifteen rounds give 300 ms of app time in all.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private TabLayout tabs() {
        return find(view, TabLayout.class);
    }

    /** The grid of the page whose tab is selected. */
    private RecyclerView page() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The fragment whose index_id equals the selected tab is the page on screen, and its
            // first shown RecyclerView is its grid.
            if (f.getArguments().getInt("index_id") == tabs().getSelectedTabPosition()) return find(f.getView(), RecyclerView.class);
        }
        return null;
    }

    private String pageState() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("index_id") == tabs().getSelectedTabPosition()) {
                LayoutStateView state = find(f.getView(), LayoutStateView.class);
                // With no shown LayoutStateView the page is showing its photos, reported as
                // "data". Otherwise the state view's name is returned, such as "EMPTY".
                return state == null ? "data" : state.getLayoutState().name();
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Only shown views match, so hidden pages are passed over. The first match in depth-first
        // order is returned.
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tap(int cell) throws InterruptedException {
        page().findViewHolderForAdapterPosition(cell).itemView.performClick();
        settle();
    }

    private boolean marked(int cell) {
        // A visible select flag on the cell means the photo is picked.
        return page().findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.view_select_flag).getVisibility() == View.VISIBLE;
    }

    @Test
    public void albumTabsLoadTheShownAlbumAndOnePhotoIsPickedAcrossThem() throws InterruptedException {
        DeepLinkRouter adapter = new DeepLinkRouter();
        adapter.setData(albums);
        adapter.setEditDisplayListener((photo, position) -> events.add(new File(photo.getPath()).getName() + "@" + position));
        view.setEditDisplayAdapter(adapter);
        // Setting the adapter loads the first tab's page, Camera, with 3 photos.
        settle();
        TabLayout tabs = tabs();
        assertEquals(3, tabs.getTabCount());
        assertEquals("Screenshots", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals(3, page().getAdapter().getItemCount());
        assertEquals("data", pageState());

        tap(1);
        assertTrue(marked(1));
        tabs.getTabAt(1).select();
        settle();
        assertEquals(1, page().getAdapter().getItemCount());
        tap(0);
        // Each event is file@position: red at 1 in Camera, then green at 0 in Screenshots.
        assertEquals(Arrays.asList("red.png@1", "green.png@0"), events);

        tabs.getTabAt(0).select();
        settle();
        // Picking in Screenshots cleared the mark in Camera, so only one photo is picked across
        // all albums.
        assertFalse(marked(1));
        tabs.getTabAt(2).select();
        settle();
        assertEquals("EMPTY", pageState());
    }

    @Test
    public void severalPhotosArePickedUpToTheMaximum() throws InterruptedException {
        PhotoAdapter adapter = new PhotoAdapter();
        adapter.setItems(albums);
        // With a maximum of 2, a third pick is refused and reported as "max".
        adapter.setMaxCount(2);
        adapter.setEditDisplayListener(new PhotoAdapter.EditDisplayListener() {
            public void onPhotoSelected(Photo photo, int position) { events.add("+" + position); }
            public void onPhotoDeselected(Photo photo, int position) { events.add("-" + position); }
            public void onMaxCountReached() { events.add("max"); }
        });
        view.setEditDisplayAdapter(adapter);
        // The selected tab's page is loaded by this explicit call.
        view.loadSelectedPage();
        settle();
        assertEquals(3, page().getAdapter().getItemCount());
        tap(0);
        tap(2);
        tap(1);
        tap(0);
        tap(1);
        // Trace: tap 0 gives +0 and tap 2 gives +2. Tap 1 hits the maximum and picks nothing. Tap
        // 0 again gives -0, which frees a place, so tap 1 gives +1. Cells 1 and 2 end marked and
        // cell 0 does not.
        assertEquals(Arrays.asList("+0", "+2", "max", "-0", "+1"), events);
        assertTrue(marked(1));
        assertTrue(marked(2));
        assertFalse(marked(0));
    }
}
