/*
 * Drives the video editor fragment inside HostActivity through AppDriver, from opening a 1920x1080
 * file to starting the viewer. The file holds 200,000 zero bytes, and its width and height are set
 * through ShadowMediaMetadataRetriever, so the editor knows the size only from metadata, and only
 * after a surface is available. The test then picks two effects from the spinner, rotates, flips,
 * crops to a square and saves. It checks that the viewer receives a file of the same length.
 */
package app2.camera.video.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Size;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.sticker.HostActivity;
import app.sticker.VideoViewer;
import app2.camera.model.VideoInfo;
import cn.minomex.AppDriver;
import cn.minomex.HostPhone;

/** The video editor: effect, rotate, flip, square crop of a landscape video, then save and view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostPhone.Popup.class)
public class EditVideoFragmentTest {
    /**
     * Runs up to 300 rounds of looper idling and 20 ms sleep, after which the condition must hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void editsAndSavesALandscapeVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "clip.mp4");
        Files.write(file.toPath(), new byte[200_000]);
        Uri uri = Uri.fromFile(file);
        // The metadata is keyed by a DataSource built from the same file URI that the editor
        // opens.
        DataSource source = DataSource.toDataSource(app, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");

        // as the camera opens a recorded video: the editor in the page host
        Bundle args = EditVideoFragment.companion.newInstance(new VideoInfo(0, 0, "", 0, 0, uri, 0, 0)).requireArguments();
        Intent page = new Intent(app, HostActivity.class).putExtras(args).putExtra(HostActivity.EXTRA_PAGE, EditVideoFragment.class.getName());
        AppDriver driver = new AppDriver();
        AppCompatActivity activity = (AppCompatActivity) driver.start(page);
        EditVideoFragment editor = (EditVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(4, editor.getBinding().effectSpinner.getAdapter().getCount());
        editor.getBinding().cropButton.performClick();
        // Crop needs the video size, which is not read until a surface is available.
        assertNull("no crop before the size is known", editor.cropRect);

        // A 720x1280 surface leads to the video size being read, and await waits for that.
        editor.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        await(() -> editor.videoSize != null);
        // the effect list drops down and a tap picks an effect, twice
        driver.click("id/effectSpinner");
        driver.click("怀旧");
        // Picking an effect by its visible label sets the mode id, and the second pick replaces
        // the first.
        assertEquals(2, editor.mode.getId());
        driver.click("id/effectSpinner");
        driver.click("黑白");
        assertEquals(1, editor.mode.getId());
        editor.getBinding().rotationButton.performClick();
        editor.getBinding().rotationButton.performClick();
        // Two taps give 180, so each tap rotates by 90 degrees.
        assertEquals(180, editor.transformation.getRotation());
        for (int i = 0; i < 3; i++) editor.getBinding().flipButton.performClick();
        // Three flip taps, an odd count, end at the flip value 2001.
        assertEquals(2001, editor.transformation.getFlip());
        editor.getBinding().cropButton.performClick();
        // A square crop of a 1920x1080 video keeps the short side, giving 1080x1080. The crop
        // rect's right edge, as a fraction of the width, is 1080/1920 = 0.5625.
        assertEquals(new Size(1080, 1080), editor.transformation.getOutputSize());
        assertEquals(1080f / 1920f, editor.cropRect.right, 1e-6);

        editor.getBinding().saveButton.performClick();
        // The viewer does not start at once, so its start is awaited.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewer.class.getName(), viewer.getComponent().getClassName());
        File saved = new File(((VideoInfo) viewer.getParcelableExtra(VideoViewer.EXTRA_VIDEO)).getUri().getPath());
        // The saved file has the same 200,000 bytes as the input.
        assertEquals(200_000, saved.length());
    }
}
