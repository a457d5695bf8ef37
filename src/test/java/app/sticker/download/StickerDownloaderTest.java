/*
 * Robolectric tests of StickerDownloader against a local stub server, started before each test and
 * stopped after it. Each download reports to a Heard listener, which records the sequence of
 * events. The test idles the main looper until success or error arrives, then polls the file
 * system until the unpacked file appears under the folder given by
 * StickerDownloadHelper.installDir. The cases are: a sticker archive that installs, one that
 * fails, one whose listener is cleared right after the start, and a store package installed under
 * two type values.
 */
package app.sticker.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download.task.DownloadTask;
import app.sticker.module.core.content.data.Sticker.Data.StickerInfo;
import app.sticker.module.core.content.data.Store.StoreBean;
import app.sticker.module.core.content.data.util.StickerDownloadHelper;
import app.sticker.module.core.content.downloader.DownloadListener;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StickerDownloaderTest {
    private Application app;
    private String base;

    /** What a download told its listener, in order ("progress" once, however often it came). */
    static final class Heard implements DownloadListener {
        final List<String> events = new ArrayList<>();
        /**
         * -1 marks that no progress has come yet; after that it holds the latest value, which
         * should be 100 when a download ends.
         */
        int lastProgress = -1;

        @Override public void onStart(DownloadTask task) { events.add("start"); }
        @Override public void onProgress(int progress) {
            // Only the first progress call adds an event, so the list reads start, progress,
            // success however many updates a download sends.
            if (lastProgress < 0) events.add("progress");
            lastProgress = progress;
        }
        @Override public void onSuccess(DownloadTask task) { events.add("success"); }
        @Override public void onError(DownloadTask task) { events.add("error"); }

        boolean done() {
            // Either outcome ends the wait in await.
            return events.contains("success") || events.contains("error");
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server for each test; every download URL below is built by appending a path to its
        // base URL.
        base = StubServer.start(0).baseUrl();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void await(java.util.function.BooleanSupplier until) throws InterruptedException {
        // Up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds. It
        // returns quietly on timeout and leaves the failure to the assertion after it.
        for (int i = 0; i < 250 && !until.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void stickersDownloadWithProgressAndInstall() throws Exception {
        StickerDownloader downloader = new StickerDownloader();
        Heard heart = new Heard();
        // Type 3 and the name "heart" are the same values passed to installDir below to find the
        // folder this sticker installs into.
        downloader.downloadSticker(app, new StickerInfo("heart", 3, 1, base + "materials/sticker/heart.zip", "heart"), "test", heart);
        await(heart::done);
        assertEquals(List.of("start", "progress", "success"), heart.events);
        assertEquals(100, heart.lastProgress);
        File installed = new File(StickerDownloadHelper.installDir(app, 3, "heart"), "heart/heart.png");
        // The installed file is waited for separately, since success is checked before the file is
        // looked for.
        await(installed::isFile);
        assertTrue(installed.isFile());

        Heard missing = new Heard();
        // This archive ends in an error with no progress event, and no install folder is left
        // behind.
        downloader.downloadSticker(app, new StickerInfo("moon", 3, 1, base + "materials/sticker/moon.zip", "moon"), "test", missing);
        await(missing::done);
        assertEquals(List.of("start", "error"), missing.events);
        assertFalse(StickerDownloadHelper.installDir(app, 3, "moon").exists());

        Heard silenced = new Heard();
        downloader.downloadSticker(app, new StickerInfo("star", 3, 1, base + "materials/sticker/star.zip", "star"), "test", silenced);
        // The listener is cleared right after the start: the sticker still installs, but the
        // listener hears nothing at all, not even the start.
        downloader.clearListener();
        File star = new File(StickerDownloadHelper.installDir(app, 3, "star"), "star/star.png");
        await(star::isFile);
        assertTrue(star.isFile());
        assertTrue(silenced.events.isEmpty());
    }

    @Test
    public void storePackageComesFromItsPackageUrl() throws Exception {
        Heard heard = new Heard();
        new StickerDownloader().downloadStore(app,
                new StoreBean(7, 5, "Pack 7", base + "materials/store/pack7.zip", base + "materials/store/pack7_thumb.png"),
                "test", heard);
        await(heard::done);
        assertEquals(List.of("start", "progress", "success"), heard.events);
        File a = new File(StickerDownloadHelper.installDir(app, 5, "store-7"), "pack7/a.png");
        await(a::isFile);
        assertTrue(a.isFile());

        // type 1100000 first clears the older installed copy (not the download), then installs
        Heard again = new Heard();
        // The same package under type 1100000 must report the same events and install into that
        // type's own folder.
        new StickerDownloader().downloadStore(app,
                new StoreBean(7, 1100000, "Pack 7", base + "materials/store/pack7.zip", base + "materials/store/pack7_thumb.png"),
                "test", again);
        await(again::done);
        assertEquals(List.of("start", "progress", "success"), again.events);
        File b = new File(StickerDownloadHelper.installDir(app, 1100000, "store-7"), "pack7/a.png");
        await(b::isFile);
        assertTrue(b.isFile());
    }
}
