/*
 * Exercises the photo list presenter against a Robolectric activity and sample images that
 * HostGallery installs. The test's PhotoListView records each callback as a short string in
 * opened, so the tests assert on the order and content of what the presenter asked the view to do.
 * setUp waits for loadData's first callback. After that, the picker mode set through
 * PhotoPickerManager decides what a tap does, and tearDown clears it.
 */
package app.gallery.feature.photos.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.gallery.feature.photos.contract.PhotoListView;
import app.gallery.feature.photos.model.AdSlot;
import app.gallery.feature.photos.picker.AlbumCaches;
import app.gallery.feature.photos.picker.PhotoPicker;
import app.gallery.feature.photos.picker.PhotoPickerManager;
import cn.minomex.HostGallery;

@RunWith(RobolectricTestRunner.class)
public class CameraCallbacksTest {
    /**
     * JUnit creates a new instance for each test, so these fields hold no state from one test to
     * the next.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> opened = new ArrayList<>();
    private final CameraCallbacks presenter = new CameraCallbacks();

    @Before
    public void gallery() throws InterruptedException {
        HostGallery.install();
        HostGallery.addSamples();
        // Each method appends one line; a tap on item 2 of 3 in the viewer gives "viewer 2/3".
        // Paths are cut to file names, so checks do not depend on the folder.
        presenter.attach(new PhotoListView() {
            public Context getContext() { return activity; }
            public void setItems(ArrayList<AdSlot> items) { opened.add("items " + items.size()); }
            public void openPath(String path) { opened.add("path " + new File(path).getName()); }
            public void openItem(ArrayList<AdSlot> items, int position) { opened.add("viewer " + position + "/" + items.size()); }
        });
        // loadData answers asynchronously. The loop sleeps and idles the main looper, up to 1000
        // rounds of 10 ms, until the first callback lands. It does not fail on timeout and leaves
        // that to the tests' asserts.
        presenter.loadData();
        for (int i = 0; i < 1000 && opened.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void noPicker() {
        // The picker instance is static, so a mode set in one test would otherwise change what a
        // tap does in the next.
        PhotoPickerManager.instance.setInstance(null);
    }

    @Test
    public void loadsTheGalleryAndATapReturnsThePathInSelectMode() {
        // The three samples arrive in a single setItems call, with blue.png first.
        assertEquals("[items 3]", opened.toString());
        assertEquals("blue.png", new File(presenter.photos.get(0).path).getName());
        // In select mode a tap hands the item's path back to the view instead of opening anything.
        PhotoPickerManager.instance.setInstance(new PhotoPicker(PhotoPicker.MODE_SELECT));
        presenter.onItemClick(0);
        assertEquals("path blue.png", opened.get(1));
    }

    @Test
    public void aTapOpensTheViewerWithoutPickerAndAPreviewInSingleMode() {
        // Without a picker, the tap opens the viewer at the tapped index over the whole list.
        presenter.onItemClick(2);
        assertEquals("viewer 2/3", opened.get(1));
        PhotoPickerManager.instance.setInstance(new PhotoPicker(PhotoPicker.MODE_SINGLE));
        // the file provider keeps its roots, in another test's folders
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // In single mode the tap starts an ACTION_VIEW intent for a content URI of the file, with
        // read permission granted to the receiver.
        presenter.onItemClick(1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals("content", preview.getData().getScheme());
        assertTrue(preview.getData().getPath().endsWith("green.png"));
        assertTrue((preview.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDeletedFileGivesAToastAndDropsOutOfTheGallery() {
        // The file is deleted after loading, so the tap finds a listed path that no longer exists.
        assertTrue(new File(presenter.photos.get(1).path).delete());
        presenter.onItemClick(1);
        assertEquals("This photo has been deleted", ShadowToast.getTextOfLatestToast());
        // Nothing beyond the initial setItems reached the view.
        assertEquals(1, opened.size());
        // A fresh album query now finds only the two remaining images.
        assertEquals(2, AlbumCaches.queryImages(activity).size());
    }
}
