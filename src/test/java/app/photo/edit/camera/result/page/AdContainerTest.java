/*
 * Tests the result page that HostActivity.startCameraResult opens after a camera shot, with native
 * graphics so JPEGs are really encoded and decoded. Each test writes a near-white 200x150 JPEG
 * into DCIM/Camera through photo, with fake StatFs figures for that folder. open then launches the
 * page from a bare activity, and await polls the driver until the picture shows or the page has
 * gone. The tests tap a control and check which activity ends on top and what it holds, or, with
 * no room on the card, that the shot's file is unchanged.
 */
package app.photo.edit.camera.result.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.sticker.CompleteActivity;
import app.studio.core.ui.cutout.edit.CutoutEditActivity;
import app.studio.core.ui.cutout.edit.EnhanceScreen;
import app.sticker.HostActivity;
import app.photo.edit.camera.output.task.SaveImageTask;
import cn.minomex.AppDriver;
import lib.context.core.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdContainerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        AppContextHolder.init(app);
        // photo and the page's own save both write under external storage, so the shadow is told
        // it is mounted before each test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static File cameraDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /** The picture just taken, as the camera leaves it in the camera folder; room on the card when asked. */
    private String photo(boolean room) throws Exception {
        File dir = cameraDir();
        dir.mkdirs();
        // The arguments are block count, free blocks and available blocks. With room, 50,000 of
        // the 100,000 blocks are free. Without room only 10 are, which is what the full-card test
        // relies on to make Save refuse.
        ShadowStatFs.registerStats(dir, 100_000, room ? 50_000 : 10, room ? 50_000 : 10);
        File file = new File(dir, "IMG_taken.jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        // A uniform light grey of red 250 lets the dark pixels of a mark stand out in the corner
        // check of the save test.
        bitmap.eraseColor(Color.rgb(250, 250, 250));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps JPEG noise small, so the clean copy's corner stays above the 230
            // that test demands.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /** Opens the result page as the camera does after a shot, and waits for the picture. */
    private Activity open(String path) throws Exception {
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        HostActivity.startCameraResult(camera, path);
        driver.settle();
        // This is done once the host page is no longer on top, as happens for an unreadable file,
        // or once view id/a14 has a drawable. The || short-circuits, so the cast only runs while
        // HostActivity is on top.
        await(() -> !(driver.top() instanceof HostActivity)
                || ((android.widget.ImageView) driver.find("id/a14")).getDrawable() != null);
        return driver.top();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times. Each pass sleeps 10 ms of real time for background work and then
        // advances the driver by 20 ms, so the wait gives up after about five seconds of real
        // time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            driver.waitMs(20);
        }
        // On timeout the message carries the top activity, the visible text and the last toast, to
        // show where the flow stopped.
        assertTrue(driver.top() + " " + driver.visibleText() + " " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    @Test
    public void saveKeepsAWatermarkedAndACleanCopyAndOpensTheCompletePage() throws Exception {
        String path = photo(true);
        assertTrue(open(path) instanceof HostActivity);
        driver.click("Save");
        await(() -> driver.top() instanceof CompleteActivity);
        CompleteActivity done = (CompleteActivity) driver.top();
        // The watermarked copy is written back over the shot's own path, not to a new file.
        assertEquals(path, done.imagePath);
        Bitmap marked = BitmapFactory.decodeFile(done.imagePath);
        Bitmap clean = BitmapFactory.decodeFile(done.bitmapCachePath);
        // the lower right corner holds the mark on the gallery's copy only
        int x = marked.getWidth() - 8, y = marked.getHeight() - 8;
        // For the 200x150 shot the point is (192, 142). Red below 150 there means mark pixels
        // replaced the 250 background on imagePath, while red above 230 on bitmapCachePath means
        // the clean copy kept it.
        assertTrue(Color.red(marked.getPixel(x, y)) < 150);
        assertTrue(Color.red(clean.getPixel(x, y)) > 230);
        // The completion page records that it came from the camera entry.
        assertEquals("camera", done.statistic.type);
        // the static save marks a picture as the page's save does, with the app's name
        Bitmap byTask = BitmapFactory.decodeFile(new SaveImageTask(app, new File(app.getCacheDir(), "task.jpg").getPath(), clean, true).run());
        // Both saves start from the same clean bitmap with the flag true, so their decoded files
        // must match pixel for pixel through sameAs.
        assertTrue(byTask.sameAs(BitmapFactory.decodeFile(SaveImageTask.saveImage(app.getCacheDir().getPath(), clean, true))));
    }

    @Test
    public void editOpensTheEditorOnTheShot() throws Exception {
        open(photo(true));
        driver.click("Edit");
        // The editor is compared by class name rather than by instanceof, so only that name has to
        // be on top.
        await(() -> driver.top() != null && driver.top().getClass().getName().equals("solraRa.PhotoEditActivity"));
    }

    @Test
    public void shareOpensTheCutoutEditorWithTheShotAsItsFirstLayer() throws Exception {
        open(photo(true));
        driver.click("id/y_");
        await(() -> driver.top() instanceof CutoutEditActivity);
        EnhanceScreen screen = ((CutoutEditActivity) driver.top()).screen;
        // The layer list shows the file name. The first layer keeps the shot's 200 px width, so
        // the picture went in at its own size.
        assertEquals("IMG_taken.jpg", screen.layerList.getText().toString());
        assertEquals(200, screen.editView.layers.get(0).bitmap.getWidth());
    }

    @Test
    public void aFullCardSavesNothingAndAnUnreadableShotLeaves() throws Exception {
        // Only 10 free blocks are registered, so the card counts as full.
        String path = photo(false);
        // The length before Save; the same length afterwards means the file was not rewritten.
        long before = new File(path).length();
        open(path);
        driver.click("Save");
        // The a_0 toast is already there right after the click, with no wait.
        assertEquals(app.getString(com.solnotra.cameraaccts.R.string.a_0), ShadowToast.getTextOfLatestToast());
        assertEquals(before, new File(path).length());
        // After the refusal, id/ru stays clickable and view ib stays GONE.
        assertTrue(driver.find("id/ru").isClickable());
        assertEquals(android.view.View.GONE, driver.top().findViewById(com.solnotra.cameraaccts.R.id.ib).getVisibility());
        // Leaves the current page before the second open.
        driver.back();

        // gone.jpg was never written. open's wait also ends when the host page is not on top, so
        // it returns whatever activity is left.
        Activity page = open(new File(cameraDir(), "gone.jpg").getPath());
        // page may be null when no activity is on top, hence the check before getClass.
        assertNotEquals(HostActivity.class, page == null ? null : page.getClass());
        assertEquals(app.getString(com.solnotra.cameraaccts.R.string.qo), ShadowToast.getTextOfLatestToast());
    }
}
