/*
 * Checks the Portrait tab. It finds the person in a striped photo and blurs the background around
 * them, then switches to a radial blur. Its sub-menu under the canvas sets brightness and edge,
 * and Apply makes the blurred result the canvas picture and removes the menu. The photo is saved
 * as JPEG and decoded again, so the expected pixels match what the page reads. Blur work is
 * asynchronous, so the test waits in short sleeps for the blur layout and idles the main looper
 * 600 ms after each step.
 */
package app.studio.core.ui.cutout.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

import app.sticker.BlurMaskLayout;
import app.sticker.PhotoEditView;
import app.sticker.PortraitMenuView;
import cn.minomex.AppDriver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitTabTest {
    private static void click(View parent, String text) {
        View v = AppDriver.findText(parent, text);
        if (v == null) throw new AssertionError(text);
        v.performClick();
    }

    private static void touch(View slider, float x) {
        long now = SystemClock.uptimeMillis();
        // A single MOVE at the slider's vertical middle is sent, with no DOWN or UP around it.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, slider.getHeight() / 2f, 0);
        slider.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void portraitBlursTheBackgroundBehindThePerson_itsMenuSetsBrightnessAndEdge_applyKeepsIt() throws Exception {
        // Thin black and white stripes, a JPEG as the camera makes: a blur turns them grey.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            // Columns alternate two black and two white (x % 4 < 2), so a blur mixes them into
            // grey while sharp pixels stay black or white.
            for (int y = 0; y < 100; y++) photo.setPixel(x, y, x % 4 < 2 ? Color.BLACK : Color.WHITE);
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "person.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Decoding the file back gives expected pixels with the same JPEG changes as the page's
        // copy.
        photo = android.graphics.BitmapFactory.decodeFile(f.getPath());
        CutoutEditActivity page = Robolectric.buildActivity(CutoutEditActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("xapplink://photoapp.example/cutout_edit?image_path=" + f.getPath()))).setup().get();
        View content = page.findViewById(android.R.id.content);
        PhotoEditView canvas = page.background.editor;
        BlurMaskLayout blur = canvas.getPortraitEditView();

        click(content, "Portrait");
        // Up to 100 rounds of 20 ms wait for the blur layout to become visible before its timed
        // work is idled.
        for (int i = 0; i < 100 && blur.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertSame("the canvas is on the page", page.background.root.getParent(), page.screen.root);
        assertEquals("the person was looked for, with the canvas's message, and found", View.GONE, canvas.recutView.getVisibility());
        Bitmap blurred = blur.getEditedBitmap();
        // (50,50) lies in the person's area, so it must equal the decoded pixel exactly.
        assertEquals("the person stays sharp", photo.getPixel(50, 50), blurred.getPixel(50, 50));
        int background = Color.red(blurred.getPixel(3, 50));
        // A red channel strictly between 0 and 255 at x=3 shows black and white were mixed.
        assertTrue("the background is grey", background > 0 && background < 255);

        // The radial blur keeps a sharp circle round the middle; the edge stays blurred.
        click(content, "Radial");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Under Radial, the pixel at (3,50) near the edge keeps its blurred red within 8 levels.
        assertEquals(background, Color.red(blur.getEditedBitmap().getPixel(3, 50)), 8);

        // The blur's sub-menu under the canvas: Brightness's slider starts at 50; drawn past its
        // end it stops at 100, which lightens the blurred background and leaves the person.
        PortraitMenuView menu = null;
        // The sub-menu is found by type among the screen root's children; the last match is kept.
        for (int i = 0; i < page.screen.root.getChildCount(); i++) {
            if (page.screen.root.getChildAt(i) instanceof PortraitMenuView) menu = (PortraitMenuView) page.screen.root.getChildAt(i);
        }
        click(menu, "Brightness");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(50f, menu.placeholderView.getValue(), 0f);
        // Touching 40 px past the slider's width pushes it to the top, which the next check shows
        // is clamped at 100.
        touch(menu.placeholderView, menu.placeholderView.getWidth() + 40);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(100f, blur.getAdjustBean().brightness, 0f);
        Bitmap lighter = blur.getEditedBitmap();
        assertTrue(Color.red(lighter.getPixel(3, 50)) > background);
        assertEquals(photo.getPixel(50, 50), lighter.getPixel(50, 50));

        // Edge writes the bean's edge and leaves the brightness; Auto hides the slider.
        click(menu, "Edge");
        touch(menu.placeholderView, menu.placeholderView.getWidth() / 4);
        // A touch a quarter along gives an edge value strictly between 0 and 50, and brightness
        // keeps the 100 set before.
        assertTrue(blur.getAdjustBean().pollCount > 0 && blur.getAdjustBean().pollCount < 50);
        assertEquals(100f, blur.getAdjustBean().brightness, 0f);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        click(menu, "Auto");
        assertEquals(View.GONE, menu.placeholderView.getVisibility());

        Bitmap result = blur.getEditedBitmap();
        click(content, "Apply");
        // Apply hands the very edited bitmap to the canvas, not a copy with the same pixels.
        assertSame("the blurred picture is the canvas's picture", result, canvas.getBackgroundBitmap());
        assertEquals(View.GONE, blur.getVisibility());
        assertSame("the studio canvas is back", page.screen.editView.getParent(), page.screen.root);
        assertNull("the menu leaves with the panel", menu.getParent());
    }
}
