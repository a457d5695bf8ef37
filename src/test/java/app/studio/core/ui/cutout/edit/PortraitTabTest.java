package app.studio.core.ui.cutout.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitTabTest {
    private static void click(View parent, String text) {
        for (View v : parent.getTouchables()) {
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void portraitBlursTheBackgroundBehindThePerson_brightnessLightensIt_applyKeepsIt() throws Exception {
        // Thin black and white stripes, a JPEG as the camera makes: a blur turns them grey.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) photo.setPixel(x, y, x % 4 < 2 ? Color.BLACK : Color.WHITE);
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "person.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        photo = android.graphics.BitmapFactory.decodeFile(f.getPath());
        CutoutEditActivity page = Robolectric.buildActivity(CutoutEditActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("xapplink://photoapp.example/cutout_edit?image_path=" + f.getPath()))).setup().get();
        View content = page.findViewById(android.R.id.content);
        PhotoEditView canvas = page.background.editor;
        BlurMaskLayout blur = canvas.getPortraitEditView();

        click(content, "Portrait");
        for (int i = 0; i < 100 && blur.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertSame("the canvas is on the page", page.background.root.getParent(), page.screen.root);
        assertEquals("the person was looked for, with the canvas's message, and found", View.GONE, canvas.recutView.getVisibility());
        Bitmap blurred = blur.getEditedBitmap();
        assertEquals("the person stays sharp", photo.getPixel(50, 50), blurred.getPixel(50, 50));
        int background = Color.red(blurred.getPixel(3, 50));
        assertTrue("the background is grey", background > 0 && background < 255);

        // The radial blur keeps a sharp circle round the middle; the edge stays blurred.
        click(content, "Radial");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(background, Color.red(blur.getEditedBitmap().getPixel(3, 50)), 8);

        // Brightness 100 lightens the blurred background; the person is left as it is.
        SeekBar brightness = (SeekBar) page.panel.getChildAt(page.panel.getChildCount() - 1);
        brightness.setProgress(100);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Bitmap lighter = blur.getEditedBitmap();
        assertTrue(Color.red(lighter.getPixel(3, 50)) > background);
        assertEquals(photo.getPixel(50, 50), lighter.getPixel(50, 50));

        click(content, "Apply");
        assertSame("the blurred picture is the canvas's picture", lighter, canvas.getBackgroundBitmap());
        assertEquals(View.GONE, blur.getVisibility());
        assertSame("the studio canvas is back", page.screen.editView.getParent(), page.screen.root);
    }
}
