/*
 * Follows the music-photo recommendation from the home page through the styled picker, and checks
 * PermissionHelper's once-a-day storage request. The first test writes a one-entry recommendation
 * config whose link is LINK and resets the splash attribution, the database and the providers. It
 * then launches the app, agrees, opens the picker and picks a photo; a second visit on the same
 * day shows a toast instead of a second request. The second test drives PermissionHelper directly:
 * first with a stored request time, then with the permission granted, then with no permissions at
 * all. After each test the shipped config file is put back.
 */
package app.feature.core.picker.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.music.MusicPhotoEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.deeplink.DeepLinkNavigator;
import app.media.core.core.entry.PickerActivity;
import cn.minomex.AppDriver;
import cn.minomex.HostGallery;
import cn.minomex.MainActivity;
import lib.prefs.base.PrefsReader;
import noncommercial.camera.vm.WorkViewModelTest;

/** The styled single-photo picker: from the home page's recommendation to the music photo page. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String LINK = "xapplink://photoapp.example/music_photo";
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private final AppDriver d = new AppDriver();

    @Before
    public void gallery() throws Exception {
        // Installs a gallery host with sample photos for the picker to list.
        HostGallery.install();
        HostGallery.addSamples();
    }

    @After
    public void shippedSettings() throws Exception {
        AppDriver.restoreShipped("gamely_play.json");
    }

    private static RecyclerView grid(View v) {
        // Searches depth-first and returns the first RecyclerView found, or null if there is none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = grid(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private RecyclerView loadedGrid() throws InterruptedException {
        assertEquals(PickerActivity.class, d.top().getClass());
        RecyclerView grid = grid(d.top().getWindow().getDecorView());
        // Waits, for up to 1000 rounds, until there are at least four items: the camera tile and
        // three photos.
        for (int i = 0; i < 1000 && grid.getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(10);
            d.waitMs(10);
        }
        // A further 100 ms before the caller looks up view holders by position.
        d.waitMs(100);
        return grid;
    }

    @Test
    public void homeRecommendationOpensThePickerWhosePhotoOpensTheMusicPageAndAsksOnceADay() throws Exception {
        // Enables the home page entry and lists one recommendation whose deep link is LINK; its
        // button text is what the test clicks next.
        PrefsReader.update("gamely_play.json", ("{\"home_page\":{\"enable\":1,\"interval_date\":3600,\"max_count\":3},\"data\":["
                + "{\"id\":\"music_photo\",\"deepLink\":\"" + LINK + "\",\"title\":\"音乐照片\",\"percent\":\"选一张照片\","
                + "\"buttonContent\":\"去选照片\",\"imgUrl\":\"file:///android_asset/gamely/music.png\"}]}").getBytes());
        // Clears the attribution's prefs and listeners, and the database, so no earlier state
        // carries into the launch.
        app.splash.UserAttribution.prefs = null;
        app.splash.UserAttribution.instance.getListeners().clear();
        WorkViewModelTest.forgetDatabase();
        AppDriver.installProviders();
        d.launch();
        d.click("同意");
        assertEquals(MainActivity.class, d.top().getClass());
        d.click("去选照片");

        // no storage permission yet: the first ask of the day is recorded and the gallery listed
        RecyclerView grid = loadedGrid();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("camera tile and the three photos", 4, grid.getAdapter().getItemCount());
        Activity picker = d.top();
        // Position 2 holds the photo green.png, as the path check below shows.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        d.settle();
        // Picking a photo finishes the picker and opens the music page with the photo's path as an
        // extra.
        assertTrue(picker.isFinishing());
        assertEquals(MusicPhotoEditActivity.class, d.top().getClass());
        String path = d.top().getIntent().getStringExtra(MusicPhotoEditActivity.EXTRA_PATH);
        assertEquals("green.png", new File(path).getName());

        // the same day again: no second ask, a toast instead; back leaves the picker
        DeepLinkNavigator.navigate(LINK, d.top(), "home");
        d.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(4, loadedGrid().getAdapter().getItemCount());
        d.back();
        assertEquals(MusicPhotoEditActivity.class, d.top().getClass());
    }

    @Test
    public void theAskComesBackAfterADayAndAGrantedPermissionNeedsNone() {
        PermissionHelper helper = PermissionHelper.instance;
        List<Boolean> answers = new ArrayList<>();
        String key = PermissionHelper.requestKey + STORAGE;
        // 25 h is 90,000,000 ms back, past one day, so the stored time does not count as recent.
        long dayAndHourAgo = System.currentTimeMillis() - 25 * 3600_000L;
        CommonSharedPrefs.putLong(PermissionHelper.prefsName, RuntimeEnvironment.getApplication(), key, dayAndHourAgo);
        assertFalse(helper.wasRequestedRecently(STORAGE));
        // A request that is not recent shows no toast and stores a new time, which then counts as
        // recent.
        helper.doRequest("music_photo", null, new String[]{STORAGE}, (perms, result) -> answers.add(result));
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(helper.wasRequestedRecently(STORAGE));

        // With the permission granted, another request shows no toast, though the last one was
        // recent.
        d.grant(STORAGE);
        helper.doRequest("music_photo", null, new String[]{STORAGE}, (perms, result) -> answers.add(result));
        assertEquals(0, ShadowToast.shownToastCount());
        // An empty permission list still answers true.
        helper.doRequest("music_photo", null, new String[0], (perms, result) -> answers.add(result));
        assertEquals("the picker goes on each time", "[true, true, true]", answers.toString());
    }
}
