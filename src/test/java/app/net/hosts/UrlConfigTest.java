/*
 * Checks how hosts, remote flags and share text resolve from layered settings: values shipped with
 * the app, copies fetched later and pushed in through PrefsReader.update, and host parts from a
 * device file. The assertions after each fetched call show readers picking up the new copy,
 * including a ShareMsgConfig built before the copy arrived. Keys that are absent or hold unusable
 * values leave the defaults in place rather than failing.
 */
package app.net.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.config.CameraSolidStore;
import app.config.GalleryPrefs;
import app.config.ShareMsgConfig;
import app.config.pref.DefaultPrefs;
import app.config.remote.RemoteFlags;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;

@RunWith(RobolectricTestRunner.class)
public class UrlConfigTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
    }

    /**
     * Simulates a freshly fetched settings file by handing the UTF-8 bytes of the text to
     * PrefsReader under the given file name.
     */
    private static void fetched(String file, String text) {
        PrefsReader.update(file, text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void hostsComeFromTheShippedSettingsThenTheFetchedCopyThenTheDevice() {
        assertEquals("http://127.0.0.1:18318/", UrlConfig.getStickerHost());
        assertEquals("http://127.0.0.1:18318/vip-auto/index.html", UrlConfig.getViph5Host());
        assertEquals("http://127.0.0.1:18318/ace/classifyTreeList",
                new CameraSolidStore(app).getClassifyTreeListUrl());

        // The fetched copy overrides the shipped sticker host; it has no feed host key, so that
        // getter keeps its built-in value.
        fetched("camera_common_host.prop", "sticker.host=http://127.0.0.1:9/\n");
        assertEquals("http://127.0.0.1:9/", UrlConfig.getStickerHost());
        // a file without the key falls back to the built-in host
        assertEquals("https://shop.photoapp.example/", UrlConfig.getFeedHost());

        // Each value from the device file becomes the domain inside a built-in address pattern:
        // vip_host for the vip host and p_host for the frame host.
        fetched("device_model.prop", "p_host=device.example\nvip_host=vip.example\n");
        assertEquals("https://shop.vip.example/", UrlConfig.getVipHost());
        assertEquals("https://shop.device.example/", UrlConfig.getFrameHost());
    }

    @Test
    public void remoteFlagsFollowTheFetchedConfigAndRejectValuesOutOfRange() {
        assertTrue(RemoteFlags.isEntryEnabled());
        assertFalse(RemoteFlags.canStartFreeTrial());
        assertEquals(5, RemoteFlags.getRetryLimit());
        assertTrue(new GalleryPrefs(app).isEnabled());

        // The three odd keys carry a negative number, 4000 and a non-number; afterwards the retry
        // limit still reads 5, the clamped timeout reads 4000 and the level reads 0.
        fetched("remote_config.prop", "home_entry_enabled=0\nfree_trial_enabled=1\ng9mdv=-3\nqa8Pcjd=4000\nOa8yJxG=x\n");
        // enable=0 turns the gallery setting off and the interval becomes 60 seconds, both read
        // through new GalleryPrefs instances.
        fetched("gallery_jm.prop", "enable=0\ntime_interval_seconds=60\n");
        assertFalse(RemoteFlags.isEntryEnabled());
        assertTrue(RemoteFlags.canStartFreeTrial());
        assertEquals(5, RemoteFlags.getRetryLimit());
        assertEquals(4000, RemoteFlags.getClampedTimeoutMs());
        assertEquals(0, RemoteFlags.getLevel());
        assertFalse(new GalleryPrefs(app).isEnabled());
        assertEquals(60, new GalleryPrefs(app).getTimeIntervalSeconds());
    }

    @Test
    public void shareTextFollowsTheShippedFileAndReloadsWhenANewOneIsFetched() {
        ShareMsgConfig config = new ShareMsgConfig();
        assertEquals("Made with Camera\nhttp://127.0.0.1:18318/share/edit.html", config.getShareText("edit_page"));
        // A page with no entry gets null rather than a default text.
        assertNull(config.getShareText("unknown_page"));

        // The existing config reloads on the new file: the photos page text is the en value joined
        // by a newline to album_url, and edit_page, absent from the new file, now gives null.
        fetched("camera_share_msg.json", "{\"text\":\n{\"en\":\"Hi\"},\n\"album_url\":\"http://a/\"}");
        assertEquals("Hi\nhttp://a/", config.getShareText("photos_page"));
        assertNull(config.getShareText("edit_page"));

        DefaultPrefs.setInt("key_cut_out_show_guide_progress", 5);
        assertEquals(5, DefaultPrefs.getInt("key_cut_out_show_guide_progress", 0));
    }
}
