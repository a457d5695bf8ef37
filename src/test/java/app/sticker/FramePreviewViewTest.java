/*
 * Checks how a frame preview cuts a frame bitmap into pieces in the background and draws them
 * around a centre photo. Each case lays out a 300×300 view, sets a 200×200 photo and a 40×40
 * frame, waits for eight pieces and a cleared loading flag, then draws and reads pixels from the
 * released bitmap or the target canvas. The cases cover a frame id that hides the view, a view
 * offset inside its parent, two frames set back to back, a frame set before the photo, and a photo
 * replaced under a loaded frame.
 */
package app.sticker;

import static app.sticker.LayerCanvasTestSupport.await;
import static app.sticker.LayerCanvasTestSupport.layout;
import static app.sticker.LayerCanvasTestSupport.solid;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.common.feature.ui.frame.model.data.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramePreviewViewTest {
    /**
     * Every edge has 10 px of padding, 10 px cuts and 20 px sizes on a red 40 px square, so all
     * cases share one geometry and vary only the id and the bitmap.
     */
    private static AppConfig frame(int id) {
        AppConfig frame = new AppConfig();
        frame.id = id;
        frame.bitmap = solid(40, 40, Color.RED);
        frame.padding = new int[]{10, 10, 10, 10};
        frame.cuts = new int[]{10, 10, 10, 10};
        frame.sizes = new int[]{20, 20, 20, 20};
        return frame;
    }

    private static FramePreviewView preview() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FramePreviewView view = new FramePreviewView(activity, null);
        layout(view, 300, 300);
        return view;
    }

    /**
     * The wait covers the background split and gives up quietly on timeout. The draw onto a
     * throwaway 300 px canvas comes before callers release or read the framed bitmap.
     */
    private static void drawWhenSplit(FramePreviewView view) throws InterruptedException {
        await(() -> view.pieces.size() == 8 && !view.loading);
        view.draw(new Canvas(solid(300, 300, Color.BLACK)));
    }

    @Test
    public void theFrameIsCutIntoNinePiecesAndLaidAroundThePhoto() throws Exception {
        FramePreviewView view = preview();
        view.setCenterBitmap(solid(200, 200, Color.GREEN));
        view.setFrame(frame(7));
        drawWhenSplit(view);

        Bitmap framed = view.releaseBitmap();
        // The 40 px frame is scaled by 5 onto the 200 px photo: 50 px of border on each side.
        assertEquals(300, framed.getWidth());
        // 50 + 200 + 50 = 300, so the photo spans 50..250: (150,150) is photo and green, while x =
        // 25, y = 25 and (290,290) fall in the red border bands.
        assertEquals(Color.GREEN, framed.getPixel(150, 150));
        assertEquals(Color.RED, framed.getPixel(25, 150));
        assertEquals(Color.RED, framed.getPixel(150, 25));
        assertEquals(Color.RED, framed.getPixel(290, 290));

        // The "no frame" entry hides the preview.
        view.setFrame(frame(1500000));
        // setFrame with this id makes the view GONE at once, with no wait for background work.
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void aPreviewAwayFromItsParentsCornerIsDrawnInItsOwnBounds() throws Exception {
        FramePreviewView view = preview();
        // The view is moved to left 100, top 50 but keeps its 300×300 size. Drawing onto a canvas
        // at the origin still puts red border at (10,10) and green photo at the centre, so the
        // drawing is in view-local coordinates.
        view.layout(100, 50, 400, 350);
        view.setCenterBitmap(solid(200, 200, Color.GREEN));
        view.setFrame(frame(7));
        await(() -> view.pieces.size() == 8 && !view.loading);
        Bitmap shown = solid(300, 300, Color.BLACK);
        view.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(10, 10));
        assertEquals(Color.GREEN, shown.getPixel(150, 150));
    }

    @Test
    public void twoFramesSetAtOnceShowTheLast() throws Exception {
        FramePreviewView view = preview();
        view.setCenterBitmap(solid(200, 200, Color.GREEN));
        AppConfig last = frame(8);
        last.bitmap = solid(40, 40, Color.BLUE);
        view.setFrame(frame(7));
        view.setFrame(last);
        // The wait also needs the second frame's bitmap field to be null, which the view sets only
        // after taking that frame. Blue border pixels then show that the first, red frame's split
        // didn't land last.
        await(() -> last.bitmap == null && view.pieces.size() == 8 && !view.loading);
        view.draw(new Canvas(solid(300, 300, Color.BLACK)));
        Bitmap framed = view.releaseBitmap();
        assertEquals(Color.BLUE, framed.getPixel(25, 150));
        assertEquals(Color.BLUE, framed.getPixel(290, 290));
    }

    @Test
    public void aFrameSetBeforeThePhotoGoesRoundItWhenThePhotoComes() throws Exception {
        FramePreviewView view = preview();
        view.setFrame(frame(7));
        // Only the piece count is awaited here, and the view draws before any photo is set.
        await(() -> view.pieces.size() == 8);
        view.draw(new Canvas(solid(300, 300, Color.BLACK)));

        view.setCenterBitmap(solid(200, 200, Color.GREEN));
        drawWhenSplit(view);
        Bitmap framed = view.releaseBitmap();
        assertEquals(Color.GREEN, framed.getPixel(150, 150));
        assertEquals(Color.RED, framed.getPixel(25, 150));
    }

    @Test
    public void aNewPhotoUnderTheFrameIsFramedAgain() throws Exception {
        FramePreviewView view = preview();
        AppConfig frame = frame(7);
        File file = new File(view.getContext().getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Besides its in-memory bitmap, the frame carries a path to a PNG copy of that red bitmap.
        frame.path = file.getPath();
        view.setCenterBitmap(solid(200, 200, Color.GREEN));
        view.setFrame(frame);
        drawWhenSplit(view);

        // A yellow centre with a red border after the second wait shows the loaded frame was drawn
        // around the new photo.
        view.setCenterBitmap(solid(200, 200, Color.YELLOW));
        drawWhenSplit(view);
        Bitmap framed = view.releaseBitmap();
        assertEquals(Color.YELLOW, framed.getPixel(150, 150));
        assertEquals(Color.RED, framed.getPixel(25, 150));
    }
}
