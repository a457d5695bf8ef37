package app.sticker;

import static app.sticker.LayerCanvasTestSupport.layout;
import static app.sticker.LayerCanvasTestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.base.nav.analytics.AbstractRequest;
import app.cutout.edit.EnhanceScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditViewTest {
    private static PhotoEditView canvasOfTheCutoutPanel(EnhanceScreen screen, Activity activity) {
        activity.setContentView(screen.root);
        layout(screen.root, 400, 200);
        return EnhanceScreen.getEditor(screen);
    }

    @Test
    public void theCutoutPanelsCanvasShowsThePictureTakesLayersAndBakesThemIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnhanceScreen screen = new EnhanceScreen(activity);
        PhotoEditView canvas = canvasOfTheCutoutPanel(screen, activity);

        canvas.setBitmap(null);
        assertEquals("no picture yet: the loading sign stays", View.VISIBLE, canvas.goodsList.getVisibility());
        assertFalse("nothing to bake", canvas.flattenStickers());

        Bitmap photo = solid(400, 200, Color.GRAY);
        canvas.setBitmap(photo);
        assertEquals(View.GONE, canvas.goodsList.getVisibility());
        screen.navigator.createLayer(canvas, 1, solid(50, 50, Color.RED));
        screen.navigator.createLayer(canvas, 1, solid(20, 20, Color.BLUE));
        assertEquals(2, canvas.getStickerList().size());

        assertTrue(canvas.flattenStickers());
        assertTrue(canvas.getStickerList().isEmpty());
        Bitmap baked = canvas.getBackgroundBitmap();
        assertNotSame(photo, baked);
        assertEquals(400, baked.getWidth());
        assertEquals(Color.BLUE, baked.getPixel(10, 10));
        assertEquals(Color.RED, baked.getPixel(40, 40));
        assertEquals(Color.GRAY, baked.getPixel(300, 100));
    }

    @Test
    public void cropByRatioFreestyleCropAndHandWriteChangeThePicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnhanceScreen screen = new EnhanceScreen(activity);
        PhotoEditView canvas = canvasOfTheCutoutPanel(screen, activity);
        canvas.setBitmap(solid(400, 200, Color.GRAY));

        canvas.startCropping();
        canvas.setCropType(CropView.AspectRatio.RATIO_1_1);
        assertEquals(200, canvas.getBackgroundBitmap().getWidth());
        canvas.setCropType(CropView.AspectRatio.RATIO_4_3);
        assertEquals("each ratio crops the picture the crop began with", 266, canvas.getBackgroundBitmap().getWidth());
        canvas.hideCropView();
        assertEquals(View.GONE, canvas.cropView.getVisibility());

        List<Float> kept = new ArrayList<>();
        canvas.setAdjustListener(new AbstractRequest.Companion() {
            @Override public void onStart() { }
            @Override public void onProgress(float percent) { kept.add(percent); }
            @Override public void onEnd(float percent) { }
        });
        canvas.setBitmap(solid(400, 200, Color.GRAY));
        canvas.startFreestyleCrop();
        layout(screen.root, 400, 200);
        assertEquals(View.INVISIBLE, canvas.getStickerLayout().getVisibility());
        drag(canvas.freestyleCropView, 50, 10, 200, 100);
        assertEquals(0.25f, kept.get(kept.size() - 1), 0.01f);
        canvas.applyCrop();
        assertEquals(View.VISIBLE, canvas.getStickerLayout().getVisibility());
        assertEquals(200, canvas.getBackgroundBitmap().getWidth());
        assertEquals(100, canvas.getBackgroundBitmap().getHeight());

        ImageView tool = new ImageView(activity);
        ImageView cancel = new ImageView(activity);
        canvas.enterHandWriteMode(tool, cancel);
        layout(screen.root, 400, 200);
        assertTrue(canvas.isBusy());
        assertFalse(cancel.isEnabled());
        Bitmap before = canvas.getBackgroundBitmap();
        canvas.setGraffitiColor(Color.GREEN);
        drag(canvas.graffitiView, 50, 100, 350, 100);
        assertTrue("a stroke gives the buttons something to act on", cancel.isEnabled() && tool.isEnabled());
        assertTrue(canvas.handleBackPress(true));
        assertFalse(canvas.isBusy());
        assertNotSame(before, canvas.getBackgroundBitmap());
        assertEquals(Color.GREEN, canvas.getBackgroundBitmap().getPixel(100, 50));

        canvas.enterHandWriteMode(tool, cancel);
        assertFalse("leaving without a stroke keeps the picture", canvas.handleBackPress(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, canvas.graffitiView.getVisibility());
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[][] points = {{fromX, fromY}, {toX, toY}, {toX, toY}};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
