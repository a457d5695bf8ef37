/*
 * Drives the background and sticker panel against a TextOverlayEditor inside a Robolectric
 * activity with native graphics, so bitmaps hold real pixels. Materials are small single-colour
 * PNGs in the cache dir. Selections finish asynchronously, so each test polls the editor's
 * currentUrl while idling the main looper before it checks bitmaps, layers and toasts.
 */
package photoeditor.core.editor.ui.panel.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photoeditor.core.editor.ui.data.remote.bean.MaterialItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerSelectListenerTest {
    /**
     * Writes a 6x6 bitmap filled with one colour as a PNG named after the item; PNG is lossless,
     * so pixel (0, 0) decodes back to exactly that colour, which the preview assertion compares.
     */
    private MaterialItem item(Activity activity, String name, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(activity.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new MaterialItem(name, f.getPath());
    }

    /**
     * Polls at most 200 times, sleeping 10 ms and then running posted main-looper tasks, until the
     * editor reports url as current; on timeout it returns quietly and leaves the assertions after
     * it to fail.
     */
    private static void waitFor(TextOverlayEditor editor, String url) throws InterruptedException {
        for (int i = 0; i < 200 && !url.equals(editor.currentUrl); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aBackgroundPreviewsAtOnce_closeRestoresIt_applyMakesItALayer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextOverlayEditor editor = new TextOverlayEditor(activity);
        Bitmap old = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        editor.stickerHost.backgroundBitmap = old;
        StickerSelectListener panel = new StickerSelectListener(editor);
        MaterialItem beach = item(activity, "beach", Color.CYAN);
        MaterialItem city = item(activity, "city", Color.GRAY);

        panel.onModeChanged(0);
        panel.onSelect(beach, 0, 1);
        waitFor(editor, beach.getUrl());
        assertEquals(Color.CYAN, editor.stickerHost.backgroundBitmap.getPixel(0, 0));
        // Closing without apply must put back the earlier bitmap as the same instance, not merely
        // an equal one.
        panel.close();
        assertSame(old, editor.stickerHost.backgroundBitmap);

        panel.onModeChanged(0);
        panel.onSelect(city, 0, 14);
        waitFor(editor, city.getUrl());
        // Apply turns the previewed city into the first sticker layer and the holder's request,
        // saves a background entry and puts the item first among recent ones.
        panel.onApply();
        assertEquals("city", editor.stickerHost.layers.get(0).title);
        assertEquals(city, editor.layerHolder.request.layer.request);
        assertEquals("3", editor.savedBackgrounds.get(0).tag);
        assertEquals(city, editor.recent.get(0));
    }

    @Test
    public void theSixteenthStickerIsRefused_andAFailedCutoutSaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextOverlayEditor editor = new TextOverlayEditor(activity);
        StickerSelectListener panel = new StickerSelectListener(editor);
        MaterialItem star = item(activity, "star", Color.YELLOW);
        // Fifteen selections in mode 1 each add an edit; the sixteenth leaves the count at 15 and
        // shows the limit toast instead.
        for (int i = 0; i < 15; i++) panel.onSelect(star, 1, 16);
        assertEquals(15, editor.editSession.getCount());
        panel.onSelect(star, 1, 16);
        assertEquals(15, editor.editSession.getCount());
        assertEquals("At most 15 layers can be added", ShadowToast.getTextOfLatestToast());

        // The busy flag is set at once; only after posted main-looper work runs is it cleared, the
        // loading view hidden and the string resource shown as a toast.
        panel.startLoading();
        assertTrue(editor.busy);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.busy);
        assertFalse(editor.loadingView.shown);
        assertEquals(activity.getString(com.solnotra.cameraaccts.R.string.amd), ShadowToast.getTextOfLatestToast());
    }
}
