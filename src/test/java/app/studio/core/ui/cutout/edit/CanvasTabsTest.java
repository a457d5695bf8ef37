/*
 * Drives the cutout edit page's Crop and Draw tabs through their buttons on a grey 200x100
 * picture, then checks the canvas bitmap and the page's first layer. open saves the picture as a
 * PNG in the cache, opens the activity with a VIEW intent carrying its path, and keeps the page's
 * canvas. click finds a Button by its text among the content view's touchables, then lets the main
 * looper run 50 ms. drag maps picture coordinates onto the fitted view and sends a down, move, up
 * sequence.
 */
package app.studio.core.ui.cutout.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.sticker.PhotoEditView;

/** The page's Crop and Draw tabs on the cutout panel's canvas (a grey 200x100 shot). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasTabsTest {
    private CutoutEditActivity page;
    private PhotoEditView canvas;

    @Before
    public void open() throws Exception {
        Bitmap shot = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GRAY);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG keeps the grey exact, which the Draw test's Color.GRAY pixel checks rely on.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page = Robolectric.buildActivity(CutoutEditActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("xapplink://photoapp.example/cutout_edit?image_path=" + f.getPath()))).setup().get();
        canvas = page.background.editor;
    }

    private void click(String text) {
        for (View v : page.findViewById(android.R.id.content).getTouchables()) {
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                v.performClick();
                // The 50 ms idle lets work the click posted to the main looper finish before the
                // next assertion.
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                return;
            }
        }
        // An AssertionError naming the text fails the test when no button shows it.
        throw new AssertionError(text);
    }

    /** A finger drawn across the view between two points of the picture it shows fitted. */
    private static void drag(View view, int pictureWidth, int pictureHeight, float[] from, float[] to) {
        // The picture is fitted by the smaller ratio and centred. A 200x100 picture in a 400x400
        // view gives scale 2, left 0 and top 100, so the point (30, 50) lands at (60, 200).
        float scale = Math.min(view.getWidth() / (float) pictureWidth, view.getHeight() / (float) pictureHeight);
        float left = (view.getWidth() - pictureWidth * scale) / 2;
        float top = (view.getHeight() - pictureHeight * scale) / 2;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The end point is used twice, for the move and the up, so the gesture ends where it
        // moved; all three events share one timestamp.
        float[][] points = {from, to, to};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(now, now, actions[i], left + points[i][0] * scale, top + points[i][1] * scale, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void cropToRatiosFromThePictureTheCropBeganWith_freestyleKeepsTheFrame_cancelPutsThePictureBack() {
        click("Crop");
        assertSame("the canvas is on the page", page.screen.root, page.background.root.getParent());
        click("1:1");
        // 1:1 on 200x100 keeps the 100 px height, so the width is 100. The 4:3 step then gives 133
        // (100 × 4/3), computed from the uncropped picture rather than from the square.
        assertEquals(100, canvas.getBackgroundBitmap().getWidth());
        click("4:3");
        assertEquals(133, canvas.getBackgroundBitmap().getWidth());
        click("Apply");
        assertSame("the studio canvas is back", page.screen.root, page.screen.editView.getParent());
        assertEquals(133, canvas.getBackgroundBitmap().getWidth());
        assertEquals("the page holds the result", 133, page.screen.editView.layers.get(0).bitmap.getWidth());

        click("Crop");
        click("Freestyle");
        // The frame's top-left corner dragged to the middle: the bottom-right quarter is kept.
        drag(canvas.freestyleCropView, 133, 100, new float[]{0, 0}, new float[]{66, 50});
        click("Apply");
        Bitmap kept = canvas.getBackgroundBitmap();
        // Half of 133 is 66.5, so the 1 px delta allows either rounding; 50 is half of the 100 px
        // height.
        assertEquals(67, kept.getWidth(), 1);
        assertEquals(50, kept.getHeight(), 1);

        click("Crop");
        click("9:16");
        click("Cancel");
        // Cancel leaves the very bitmap object from the freestyle apply, not just one of equal
        // size.
        assertSame(kept, canvas.getBackgroundBitmap());
    }

    @Test
    public void strokesInAColourAndThePhotosOwnPixels_theToolKeepsThem_clearDropsTheRest_applyBakesThem() {
        click("Draw");
        // Children 2 and 3 of the panel are taken as the keep tool and the clear button, so these
        // checks depend on that order.
        View tool = page.panel.getChildAt(2);
        View clear = page.panel.getChildAt(3);
        assertFalse("nothing drawn: nothing to keep or clear", tool.isEnabled() || clear.isEnabled());
        Bitmap before = canvas.getBackgroundBitmap();
        click("Apply");
        assertSame("Apply without a stroke leaves the picture", before, canvas.getBackgroundBitmap());

        click("Draw");
        tool = page.panel.getChildAt(2);
        clear = page.panel.getChildAt(3);
        click("Red");
        drag(canvas.graffitiView, 200, 100, new float[]{30, 50}, new float[]{170, 50});
        assertTrue(tool.isEnabled() && clear.isEnabled());
        // Keeping the red stroke disables clear, so the later clear removes only the strokes made
        // after it, the white one.
        tool.performClick();
        assertFalse("kept: the buttons wait for a new stroke", clear.isEnabled());
        click("White");
        drag(canvas.graffitiView, 200, 100, new float[]{30, 15}, new float[]{170, 15});
        clear.performClick();
        // The photo's own pixels paint the grey back over the right half of the red line.
        click("Photo");
        drag(canvas.graffitiView, 200, 100, new float[]{110, 50}, new float[]{170, 50});
        click("Apply");

        Bitmap baked = canvas.getBackgroundBitmap();
        // x=60 lies on the red line (30 to 170) before the photo-painted part that starts at 110;
        // x=140 lies inside that part, so it is grey again.
        assertEquals(Color.RED, baked.getPixel(60, 50));
        assertEquals(Color.GRAY, baked.getPixel(140, 50));
        assertEquals("the white stroke was cleared", Color.GRAY, baked.getPixel(100, 15));
        assertEquals(View.VISIBLE, canvas.getStickerLayout().getVisibility());
        assertEquals("the page holds the result", Color.RED, page.screen.editView.layers.get(0).bitmap.getPixel(60, 50));
    }
}
