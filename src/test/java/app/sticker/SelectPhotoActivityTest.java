/*
 * Robolectric tests of the photo picker as reached from the home tab. Before each test a sample
 * gallery is installed, and each test goes through openPickerFromHome, which resets process-wide
 * statics, launches the app through the driver, accepts the consent prompt and taps a tool until
 * SelectPhotoActivity is on top. One test grants storage access first and checks the grid and the
 * editor intent that a tap on it starts. The other leaves access ungranted and answers the
 * picker's own permission request with a refusal.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.model.Photo;
import app.splash.UserAttribution;
import cn.minomex.AppDriver;
import cn.minomex.HostGallery;
import noncommercial.camera.vm.WorkViewModelTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {
    /**
     * Its shadow records the activities the picker starts, so the editor intent can be read back
     * without running the editor.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();

    /**
     * Runs before each test, so every picker lists the same samples; the grid test counts on there
     * being three.
     */
    @Before
    public void gallery() {
        HostGallery.install();
        HostGallery.addSamples();
    }

    /** From the program's start: agree to the terms, then tap a tool of the home tab. */
    private Activity openPickerFromHome(String tool) {
        // statics live as long as the process; each test is a new install
        UserAttribution.prefs = null;
        // Listeners registered by an earlier test's launch would otherwise stay on the shared
        // instance and hear this test's launch as well.
        UserAttribution.instance.getListeners().clear();
        WorkViewModelTest.forgetDatabase();
        driver.launch();
        driver.click("同意");
        driver.click(tool);
        // The tap on the tool must have opened the picker itself, not some other screen.
        assertEquals(SelectPhotoActivity.class, driver.top().getClass());
        return driver.top();
    }

    /**
     * Polls up to 200 times at 10 ms each, about two seconds, idling the main looper each round so
     * a posted adapter can be set, then waits another 100 ms for cells to bind.
     */
    static RecyclerView loadedGrid(AppDriver driver) throws InterruptedException {
        RecyclerView grid = (RecyclerView) driver.find("id/rlv");
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        driver.waitMs(100);
        return grid;
    }

    @Test
    public void grantedGalleryShowsEveryPhotoAndATapOpensTheEditorWithTheEditType() throws Exception {
        // Granted before launch, so the picker has no request to make and loads the gallery
        // straight away.
        driver.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity picker = openPickerFromHome("id/iv_brush");
        RecyclerView grid = loadedGrid(driver);
        assertEquals(3, grid.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition finds only cells that are already laid out, which is
        // why loadedGrid waits before returning.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals("solraRa.PhotoEditActivity", editor.getComponent().getClassName());
        // The brush tool must hand the editor edit type 3; -1 is returned only when the extra is
        // absent.
        assertEquals(3, editor.getIntExtra("edit_type", -1));
        // albums in the order of their newest photo, newest first: Camera's blue.png is the first cell
        Uri first = ((Photo) editor.getParcelableExtra("Photo")).getUri();
        assertEquals("content://media/external/images/media/3", first.toString());
        // After starting the editor, the picker finishes itself.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void refusedPermissionClosesThePicker() {
        // Storage access is never granted here, so the picker has to ask for it.
        Activity picker = openPickerFromHome("id/iv_filter");
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // While the request is pending the picker stays open.
        assertFalse(picker.isFinishing());
        // Plays the system dialog's refusal by calling the callback with the request's own code
        // and permissions.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(picker.isFinishing());
    }
}
