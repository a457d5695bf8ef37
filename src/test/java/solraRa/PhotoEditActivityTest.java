/*
 * Runs the photo editor end to end under Robolectric with native graphics. Each test adds a blue
 * image to the host gallery, opens PhotoEditActivity with an edit type that picks the page it
 * drives, and works that page through AppDriver clicks, touches and seek bars. complete() taps the
 * complete button, waits for the activity to finish, expects the success toast and exactly one new
 * work, and decodes that work's file. Background jobs are waited for by alternating short sleeps
 * with idling the main looper, up to 500 rounds.
 */
package solraRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.cache.ui.PhotoEnhanceFragment;
import app.cache.ui.StickerFragment;
import app.cache.work.WorkRepository;
import app.gl.render.FilterPipeline;
import app.gpu.filter.EffectPass;
import app.gpu.filter2.SaturationFilter;
import app.ui.filter.FilterAdapter;
import noncommercial.camera.edit.OnTabListener;
import app.camera.entity.Work;
import app.photo.model.Photo;
import cn.minomex.AppDriver;
import cn.minomex.HostGallery;
import noncommercial.camera.vm.WorkViewModelTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {
    /**
     * Shared by every test: the application gives strings and the cache dir, and the driver
     * settles, finds views by id name, clicks and reports the top activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();

    @After
    public void closeWorks() {
        WorkViewModelTest.forgetDatabase();
    }

    private Uri blue;

    @Before
    public void gallery() {
        HostGallery.install();
        blue = HostGallery.addImage("Camera", "blue.png", Color.BLUE, 300);
        // Native code looks its java.nio classes up once; done here on the main thread, so the
        // editor's worker threads find them ready (a first look-up there aborts the host's VM).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    /**
     * The editor on the blue 64x48 photo, opened as the picker opens it for a tapped photo
     * (SelectPhotoActivityTest follows that hand-over; its thumbnails load on worker threads).
     */
    private FragmentActivity openEditor(int editType) {
        // A set-up plain Activity plays the picker, so Launcher.start runs from a started
        // activity; settle lets the editor come up, and the cast throws ClassCastException if the
        // top activity is not a FragmentActivity.
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditActivity.Launcher.start(picker, new Photo(blue), editType);
        driver.settle();
        return (FragmentActivity) driver.top();
    }

    /**
     * The 10 ms sleep lets worker threads progress before posted main-thread callbacks run; 500
     * rounds make a wait of at least five seconds.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "complete" and waits for the save; the bitmap of the work it recorded, the newest. */
    private Bitmap complete(Activity editor) throws Exception {
        // Counted before the tap, so works left by other tests do not matter; afterwards there
        // must be exactly one more.
        int before = works().size();
        driver.click("id/btn_complete");
        // Polls until the activity finishes; if the save never ends, assertTrue fails after the
        // rounds run out.
        for (int i = 0; i < 500 && !editor.isFinishing(); i++) idle();
        assertTrue(editor.isFinishing());
        // the result page that opens next may toast too
        assertTrue(ShadowToast.showedToast(app.getString(com.solnotra.cameraaccts.R.string.nc_camera_works_success)));
        ArrayList<Work> works = works();
        assertEquals(before + 1, works.size());
        return BitmapFactory.decodeFile(works.get(0).getPath());
    }

    /** The saved works, read as the works tab reads them: off the main thread. */
    private ArrayList<Work> works() throws Exception {
        // A fresh single-thread executor on each call; get() blocks the test until the load
        // returns and rethrows a failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> new WorkRepository().loadWorks(app, 1, 20)).get();
    }

    @Test
    public void cropTurnedRightAndCutTo16by9IsSavedAsAWork() throws Exception {
        Activity editor = openEditor(2);
        assertEquals("solraRa.PhotoEditActivity", editor.getClass().getName());
        // The 64x48 photo turned right is 48x64; a 16:9 crop across its full width of 48 keeps 48
        // * 9 / 16 = 27 rows, the size asserted below.
        driver.click("id/button_rotation");
        driver.click("id/ratation_right");
        driver.click("id/button_crop");
        driver.click("id/button16_9");
        Bitmap saved = complete(editor);
        assertEquals(48, saved.getWidth());
        assertEquals(27, saved.getHeight());
    }

    @Test
    public void brightnessReleasedAtFullIsInTheSavedImage() throws Exception {
        FragmentActivity editor = openEditor(4);
        PhotoEnhanceFragment page = (PhotoEnhanceFragment) editor.getSupportFragmentManager().findFragmentByTag("EditFragment");
        SeekBar bar = (SeekBar) driver.find("id/seekbar_brightness");
        // setProgress does not report a released thumb, so onStopTrackingTouch is called by hand
        // to start the adjustment.
        bar.setProgress(200);
        page.onStopTrackingTouch(bar);
        // The source is pure blue, so red at (0, 0) stays 0 until the brightened bitmap replaces
        // it; polling on that waits for the background adjustment.
        for (int i = 0; i < 500 && Color.red(page.getBitmap().getPixel(0, 0)) == 0; i++) idle();
        Bitmap saved = complete(editor);
        int pixel = saved.getPixel(10, 10);
        assertTrue("brighter: " + Integer.toHexString(pixel), Color.red(pixel) > 100 && Color.blue(pixel) > 200);
    }

    @Test
    public void leavingBeforeAnAdjustmentIsDoneDoesNotCrash() throws Exception {
        FragmentActivity editor = openEditor(4);
        PhotoEnhanceFragment page = (PhotoEnhanceFragment) editor.getSupportFragmentManager().findFragmentByTag("EditFragment");
        SeekBar bar = (SeekBar) driver.find("id/seekbar_brightness");
        // the adjustment waits behind a job that ends only after the page is gone
        java.util.concurrent.CountDownLatch gone = new java.util.concurrent.CountDownLatch(1);
        // Keeps the executor thread that runs the blocking job so the test can join it later.
        Thread[] worker = new Thread[1];
        PhotoEnhanceFragment.isPermanent.submit(() -> {
            worker[0] = Thread.currentThread();
            gone.await();
            return null;
        });
        bar.setProgress(200);
        page.onStopTrackingTouch(bar);
        // Closing now destroys the activity while the adjustment is still queued behind the
        // blocked job.
        driver.click("id/iv_close");
        assertTrue(editor.isDestroyed());
        Throwable[] crash = new Throwable[1];
        // An uncaught exception on another thread would not fail the test by itself; this handler
        // records it for the assert below and is restored in finally, so later tests keep the
        // usual handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            gone.countDown();
            // An empty job submitted after the release; get() returns once the executor has run
            // it, and join gives the worker up to 500 ms more.
            PhotoEnhanceFragment.isPermanent.submit(() -> { }).get();
            worker[0].join(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(null, crash[0]);
    }

    @Test
    public void closeLeavesWithoutSaving() throws Exception {
        Activity editor = openEditor(4);
        int before = works().size();
        driver.click("id/iv_close");
        assertTrue(editor.isFinishing());
        assertEquals(before, works().size());
    }
    @Test
    public void stickersLandOverThePhotoAndAreSavedInItAtItsSizeWithoutHandles() throws Exception {
        FragmentActivity editor = openEditor(1);
        RecyclerView list = (RecyclerView) driver.find("id/recycler");
        // Taps list items 0, 2 and 1 in that order, adding three stickers; each item must already
        // be laid out, or findViewHolderForAdapterPosition gives null.
        for (int sticker : new int[]{0, 2, 1}) list.findViewHolderForAdapterPosition(sticker).itemView.performClick();
        driver.settle();
        ViewGroup image = ((StickerFragment) editor.getSupportFragmentManager().findFragmentByTag("EditFragment")).getBinding().image;
        // the newest sticker is the one in edit mode: a tap on its delete mark takes it off
        touch(image.getChildAt(2), MotionEvent.ACTION_DOWN, 2, 2);
        touch(image.getChildAt(2), MotionEvent.ACTION_UP, 2, 2);
        // With the newest sticker gone, children 0 and 1 are the ones from list items 0 and 2;
        // each is checked to sit centred within 1 px on one axis.
        assertEquals(2, image.getChildCount());
        View red = image.getChildAt(0), green = image.getChildAt(1);
        assertEquals(image.getWidth() / 2f, red.getX() + red.getWidth() / 2f, 1f);
        assertEquals(image.getHeight() / 2f, green.getY() + green.getHeight() / 2f, 1f);
        // the green triangle dragged 20 of the photo's pixels right; a tap selects the red one
        float scale = Math.min(image.getWidth() / 64f, image.getHeight() / 48f);
        touch(green, MotionEvent.ACTION_DOWN, 20, 20);
        touch(green, MotionEvent.ACTION_MOVE, 20 + 20 * scale, 20);
        touch(green, MotionEvent.ACTION_UP, 20 + 20 * scale, 20);
        touch(red, MotionEvent.ACTION_DOWN, red.getWidth() / 2f, red.getHeight() / 2f);
        touch(red, MotionEvent.ACTION_UP, red.getWidth() / 2f, red.getHeight() / 2f);
        Bitmap saved = complete(editor);
        assertArrayEquals(new int[]{64, 48}, new int[]{saved.getWidth(), saved.getHeight()});
        // The green sticker, centred at x 32 and moved 20 photo pixels right, is looked for near x
        // 52 in the saved image; the red one stays at the middle, (32, 24).
        int middle = saved.getPixel(32, 24), right = saved.getPixel(52, 26);
        assertTrue("red sticker: " + Integer.toHexString(middle), Color.red(middle) > 180 && Color.blue(middle) < 100);
        assertTrue("green sticker: " + Integer.toHexString(right), Color.green(right) > 100 && Color.blue(right) < 100);
        // A pixel with both green and blue at 230 or more would be white or nearly so, as a frame
        // or handle drawn into the save would be; the blue photo and the red and green stickers
        // never reach both.
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) assertTrue("no white frame", Color.green(saved.getPixel(x, y)) < 230 || Color.blue(saved.getPixel(x, y)) < 230);
        }
    }

    @Test
    public void brushStrokeIsInTheSavedPhotoWhereTheEraserDidNotGo() throws Exception {
        FragmentActivity editor = openEditor(3);
        View canvas = driver.find("id/drawView");
        ((SeekBar) driver.find("id/seekbar_brush")).setProgress(10);
        stroke(canvas, 8, 56);
        // The eraser shows its own size bar; erasing 8 to 28 leaves paint only from 28 to 56, so
        // (44, 24) should hold the brush colour and (14, 24) the blue photo.
        driver.click("id/button_eraser");
        assertEquals(View.VISIBLE, driver.find("id/eraser_layout").getVisibility());
        ((SeekBar) driver.find("id/seekbar_eraser")).setProgress(10);
        stroke(canvas, 8, 28);
        Bitmap saved = complete(editor);
        assertArrayEquals(new int[]{64, 48}, new int[]{saved.getWidth(), saved.getHeight()});
        int painted = saved.getPixel(44, 24);
        int erased = saved.getPixel(14, 24);
        assertTrue("brush grey: " + Integer.toHexString(painted), Math.abs(Color.red(painted) - 0x5d) < 30 && Math.abs(Color.blue(painted) - 0x5d) < 30);
        assertTrue("photo again: " + Integer.toHexString(erased), Color.blue(erased) > 200 && Color.red(erased) < 60);
    }

    /**
     * The filter list's taps run the photo through the GL render host: Robolectric's GL draws
     * nothing, so this follows the chosen filter into the pipeline and the read-back into the work.
     */
    @Test
    public void filterTappedRunsThePhotoThroughTheGlPipeline() throws Exception {
        FragmentActivity editor = openEditor(0);
        OnTabListener page = (OnTabListener) editor.getSupportFragmentManager().findFragmentByTag("EditFragment");
        RecyclerView list = (RecyclerView) driver.find("id/recycler");
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(driver.visibleText().contains("Mono"));
        FilterPipeline pipeline = page.renderHost.dispatcher.getRenderer();
        Bitmap photo = page.getBitmap();

        // Waits for a new bitmap object rather than changed pixels, since the GL read-back here
        // carries no drawing.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 500 && page.getBitmap() == photo; i++) idle();
        assertTrue(page.getBitmap() != photo);
        assertArrayEquals(new int[]{64, 48}, new int[]{page.getBitmap().getWidth(), page.getBitmap().getHeight()});
        // After item 1 is tapped, the pipeline's first filter is a saturation filter with
        // saturation exactly 0.
        assertEquals(0f, ((SaturationFilter) pipeline.getFilters().get(0)).getShader().getProperty("saturation"), 0f);

        Bitmap mono = page.getBitmap();
        // Scrolled and settled first, because a view holder exists only for positions that are
        // laid out.
        list.scrollToPosition(4);
        driver.settle();
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        for (int i = 0; i < 500 && page.getBitmap() == mono; i++) idle();
        assertTrue(page.getBitmap() != mono);
        // the hue filter took its program from the effect registry, under its name
        EffectPass hue = (EffectPass) pipeline.getFilters().get(0);
        assertTrue(hue.filter.isInitialized());
        // The pass's program must be the same handle the registry keeps under "Hue".
        assertEquals(hue.filter.program, (int) page.renderHost.effects.getHandles().get("Hue"));
        // Only the tapped filter is marked visible: item 4 is, and item 1, chosen before, no
        // longer is.
        assertTrue(((FilterAdapter) list.getAdapter()).items.get(4).visible);
        assertEquals(false, ((FilterAdapter) list.getAdapter()).items.get(1).visible);

        Bitmap saved = complete(editor);
        assertArrayEquals(new int[]{64, 48}, new int[]{saved.getWidth(), saved.getHeight()});
    }

    @Test
    public void unreadablePhotoSavesNothingAndSaysSo() throws Exception {
        int before = works().size();
        // A file uri in the cache dir that nothing writes, so the photo cannot be read; the
        // activity is started directly with its extras, not through the picker.
        Uri gone = Uri.fromFile(new File(app.getCacheDir(), "gone.png"));
        Activity editor = driver.start(new Intent(app, PhotoEditActivity.class).putExtra("Photo", new Photo(gone)).putExtra("edit_type", 0));
        driver.click("id/btn_complete");
        // Checked right after the click with no waiting; the failure toast must be the latest one.
        assertTrue(editor.isFinishing());
        assertEquals(app.getString(com.solnotra.cameraaccts.R.string.nc_camera_works_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(before, works().size());
    }

    @Test
    public void aRecreatedEditorKeepsOneEditorPage() throws Exception {
        Intent intent = new Intent(app, PhotoEditActivity.class).putExtra("Photo", new Photo(blue)).putExtra("edit_type", 4);
        ActivityController<PhotoEditActivity> controller = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity, restoring its fragments; the count checks
        // that no second page is added on top of the restored one.
        controller.recreate();
        idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(page -> "EditFragment".equals(page.getTag())).count());
    }

    /** A finger along the middle row of the 64x48 photo, from x0 to x1 in the photo's pixels. */
    private void stroke(View canvas, int x0, int x1) {
        // Maps photo pixels into the view, where the photo is fitted and centred: for 320x320,
        // scale is 5, left (320 - 320) / 2 = 0 and y (320 - 240) / 2 + 120 = 160, so photo x 8 is
        // view x 40.
        float scale = Math.min(canvas.getWidth() / 64f, canvas.getHeight() / 48f);
        float left = (canvas.getWidth() - 64 * scale) / 2, y = (canvas.getHeight() - 48 * scale) / 2 + 24 * scale;
        touch(canvas, MotionEvent.ACTION_DOWN, left + x0 * scale, y);
        // A single move event carries the whole stroke from x0 to x1.
        touch(canvas, MotionEvent.ACTION_MOVE, left + x1 * scale, y);
        touch(canvas, MotionEvent.ACTION_UP, left + x1 * scale, y);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event goes back to the pool once the
        // view has handled it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
