/*
 * Checks the Frames tab end to end against a local StubServer whose base URL is written as the
 * frame host preference. The frame list loads, a frame is downloaded and drawn round the picture,
 * and Apply replaces the canvas bitmap with a larger framed one. Downloads finish off the main
 * thread, so await polls with sleeps and main-looper idles, and the server is stopped after each
 * test.
 */
package app.studio.core.ui.cutout.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.sticker.FramePreviewView;
import app.sticker.PhotoEditView;
import cn.minomex.AppDriver;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTabTest {
    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void click(View parent, String text) {
        View v = AppDriver.findText(parent, text);
        if (v == null) throw new AssertionError(text);
        v.performClick();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs up to 200 rounds of 20 ms, about four seconds, then returns without
        // failing; the next assertion reports a timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Each round idles the main looper so callbacks posted from background work can run.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aDownloadedFrameGoesRoundThePicture_applyKeepsTheFramedPicture() throws Exception {
        // Port 0 lets the server take a free port. Its URL is written as the frame host before the
        // page opens, so the tab fetches from it.
        PrefsReader.update("camera_common_host.prop", ("frame.host=" + StubServer.start(0).baseUrl()).getBytes());
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CutoutEditActivity page = Robolectric.buildActivity(CutoutEditActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("xapplink://photoapp.example/cutout_edit?image_path=" + f.getPath()))).setup().get();
        View content = page.findViewById(android.R.id.content);
        PhotoEditView canvas = page.background.editor;
        FramePreviewView preview = canvas.getFrameEditView();

        click(content, "Frames");
        assertSame("the canvas is on the page", page.background.root.getParent(), page.screen.root);
        RecyclerView list = page.panel.findViewById(com.solnotra.cameraaccts.R.id.ame);
        // The list fills asynchronously; a view holder at position 0 means the adapter has bound
        // its first item.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("the server's four frames in two groups", 4, list.getAdapter().getItemCount());

        // Frame 1 is downloaded with its config, then cut round the picture; the phone draws it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The frame is ready once the preview holds eight pieces and is no longer loading.
        await(() -> preview.pieces.size() == 8 && !preview.loading);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Drawing into an off-screen bitmap runs the preview's draw path on the loaded pieces.
        preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));

        click(content, "Apply");
        Bitmap framed = canvas.getBackgroundBitmap();
        assertEquals("the 40 px frame scaled by 5 adds 50 px a side", 300, framed.getWidth());
        // With 50 px of frame on each side, the picture spans 50 to 250, so (150,150) stays green
        // and x=5 falls in the frame.
        assertEquals(Color.GREEN, framed.getPixel(150, 150));
        assertNotEquals(Color.GREEN, framed.getPixel(5, 150));
        assertEquals(View.GONE, preview.getVisibility());
        assertSame("the studio canvas is back", page.screen.editView.getParent(), page.screen.root);
        // opened again, the canvas shows the framed picture (not the first shot over it)
        click(content, "Frames");
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        // The sticker layout is drawn into a bitmap the canvas's size. A pixel 2 px inside the
        // displayed picture's left edge then shows frame, not the green photo.
        canvas.getStickerLayout().draw(new Canvas(shown));
        RectF at = canvas.getStickerLayout().getStickerView().getDisplayRect();
        assertNotEquals(Color.GREEN, shown.getPixel((int) at.left + 2, (int) at.centerY()));
    }
}
