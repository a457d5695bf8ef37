package solraRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.cache.ui.PhotoEnhanceFragment;
import app.cache.work.WorkRepository;
import app.camera.entity.Work;
import app.sticker.SelectPhotoActivity;
import cn.minomex.AppDriver;
import cn.minomex.HostGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();

    @Before
    public void gallery() {
        HostGallery.install();
        HostGallery.addSamples();
        driver.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The picker opened for a home tool; a tap on the newest photo (blue, 64x48) opens the editor. */
    private FragmentActivity openEditor(int editType) throws InterruptedException {
        driver.start(new Intent(app, SelectPhotoActivity.class).putExtra("edit_type", editType));
        RecyclerView grid = (RecyclerView) driver.find("id/rlv");
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) idle();
        driver.waitMs(100);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        driver.settle();
        return (FragmentActivity) driver.top();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "complete" and waits for the save; the bitmap of the work it recorded, the newest. */
    private Bitmap complete(Activity editor) throws Exception {
        int before = works().size();
        driver.click("id/btn_complete");
        for (int i = 0; i < 500 && !editor.isFinishing(); i++) idle();
        assertTrue(editor.isFinishing());
        assertEquals(app.getString(com.solnotra.cameraaccts.R.string.nc_camera_works_success), ShadowToast.getTextOfLatestToast());
        ArrayList<Work> works = works();
        assertEquals(before + 1, works.size());
        return BitmapFactory.decodeFile(works.get(0).getPath());
    }

    /** The saved works, read as the works tab reads them: off the main thread. */
    private ArrayList<Work> works() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> new WorkRepository().loadWorks(app, 1, 20)).get();
    }

    @Test
    public void cropTurnedRightAndCutTo16by9IsSavedAsAWork() throws Exception {
        Activity editor = openEditor(2);
        assertEquals("solraRa.PhotoEditActivity", editor.getClass().getName());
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
        bar.setProgress(200);
        page.onStopTrackingTouch(bar);
        for (int i = 0; i < 500 && Color.red(page.getBitmap().getPixel(0, 0)) == 0; i++) idle();
        Bitmap saved = complete(editor);
        int pixel = saved.getPixel(10, 10);
        assertTrue("brighter: " + Integer.toHexString(pixel), Color.red(pixel) > 100 && Color.blue(pixel) > 200);
    }

    @Test
    public void closeLeavesWithoutSaving() throws Exception {
        Activity editor = openEditor(4);
        int before = works().size();
        driver.click("id/iv_close");
        assertTrue(editor.isFinishing());
        assertEquals(before, works().size());
    }
}
