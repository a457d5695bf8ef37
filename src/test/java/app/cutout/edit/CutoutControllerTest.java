/*
 * Drives the cutout edit page through its Background tab against a local stub template server. It
 * checks which material file backs the background request, what the page's picture shows, and how
 * Cancel, Apply and restoring the state behave. setUp points the template host at the stub, writes
 * a white 200x150 JPEG as the shot, and opens the page by its link, keeping the page and its
 * background screen for the tests. Downloads and other slow steps are waited on with await, which
 * polls a condition, while canvas taps and swipes go through the driver at window coordinates.
 */
package app.cutout.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.paint.brush.BaseImageDrawable;
import app.studio.core.ui.cutout.edit.CutoutEditActivity;
import cn.minomex.AppDriver;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

/** The cutout page's Background tab: the template server's materials as the canvas's background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutControllerTest {
    private final AppDriver driver = new AppDriver();
    private EnhanceScreen screen;
    private CutoutEditActivity page;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the stub take any free port, and the host file then sends template requests
        // to its base URL.
        String url = StubServer.start(0).baseUrl();
        PrefsReader.update("camera_common_host.prop", ("template.host=" + url).getBytes());
        // the shot, shared from the camera's result page as a link
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_shot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // setClass opens the edit page directly, while the link's image_path query still carries
        // the shot's path.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xapplink://photoapp.example/cutout_edit?image_path=" + shot.getPath()))
                .setClass(RuntimeEnvironment.getApplication(), CutoutEditActivity.class);
        page = (CutoutEditActivity) driver.start(link);
        // Every test works on this one background screen.
        screen = page.background;
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The page's picture at its top left corner (where the background shows round the shot). */
    private int pageCorner() {
        return page.screen.editView.layers.get(0).bitmap.getPixel(1, 1);
    }

    private String background() {
        // Null until a material has been requested; otherwise only the file name of the request
        // path, such as 1005.png.
        return screen.request.request == null ? null : new File(screen.request.request.getPath()).getName();
    }

    @Test
    public void aMaterialOnThePhoneAppliesAtOnce_anotherAfterTheConfirm_cancelRestores_applySnapshots() throws Exception {
        driver.click("Background");
        await(() -> driver.visibleText().contains("Beach"));
        driver.click("Beach");
        driver.click("OK");
        // Picking Beach asks before the download, and after OK the request points at 1005.png.
        await(() -> "1005.png".equals(background()));
        assertNotNull(screen.editor.getStickerLayout().getStickerView().getBackgroundLayerMask());
        // a material the user does not want after all: no to the download changes nothing
        driver.click("Film strip");
        driver.click("Cancel");
        // Declining the Film strip download keeps the Beach request.
        assertEquals("1005.png", background());
        driver.click("Apply");
        // Apply commits exactly one layer to the result.
        assertEquals(1, screen.state.result.layers.size());
        // the saved state is a copy that later edits leave as it is, and a restore puts back
        assertNotSame(screen.state, screen.savedState);
        // Clearing the live result shows that restoreState reads the saved copy and not the
        // current state.
        screen.state.setResult(null);
        EnhanceScreen.restoreState(screen);
        assertEquals(1, screen.state.result.layers.size());
        assertNull("the studio canvas is back", screen.root.getParent());
        // At the corner where the background shows, blue must exceed red by more than 50.
        assertTrue("the page shows the beach", Color.blue(pageCorner()) > Color.red(pageCorner()) + 50);
        Bitmap onBeach = page.screen.editView.layers.get(0).bitmap;

        // Kept to prove that Cancel later hands back this very mask object.
        BaseImageDrawable chosen = screen.editor.getStickerLayout().getStickerView().getBackgroundLayerMask();
        driver.click("Background");
        driver.click("Film strip");
        driver.click("OK");
        await(() -> "1001.png".equals(background()));
        // This is the dialog that asked about the Film strip download. Once both materials are on
        // the phone, no later switch may open a newer dialog.
        android.app.Dialog asked = ShadowAlertDialog.getLatestDialog();
        driver.click("Beach");
        assertEquals("1005.png", background());
        driver.click("Film strip");
        assertEquals("1001.png", background());
        assertSame("on the phone: no question", asked, ShadowAlertDialog.getLatestDialog());
        // Cancel goes back to the material of the last Apply, not to the last one picked.
        driver.click("Cancel");
        assertEquals("1005.png", background());
        assertSame(chosen, screen.editor.getStickerLayout().getStickerView().getBackgroundLayerMask());
        assertSame("Cancel leaves the page", onBeach, page.screen.editView.layers.get(0).bitmap);
        driver.click("Background");
        driver.click("Film strip");
        driver.click("Apply");
        // Equal red and blue channels at the corner tell the Film strip apart from the Beach,
        // whose corner is much bluer.
        assertEquals("the film strip in place of the beach", Color.red(pageCorner()), Color.blue(pageCorner()));
    }

    @Test
    public void afterThePanelTheCanvasPicksMovesAndDeletesThePictureLayer() throws Exception {
        // The panel is opened, closed and opened again, so the canvas is checked after a panel has
        // already been shown once.
        driver.click("Background");
        driver.click("Cancel");
        driver.click("Background");
        float before = screen.picture.getCenter().x;
        int[] at = new int[2];
        screen.root.getLocationInWindow(at);
        // The centre of the root view in window coordinates, where the picture layer lies.
        float x = at[0] + screen.root.getWidth() / 2f, y = at[1] + screen.root.getHeight() / 2f;
        driver.tap(x, y);
        driver.waitMs(400);
        // The swipe starts on the picked layer, so its centre must move by more than 1 px.
        driver.swipe(x, y, x + 40, y + 40);
        assertNotEquals(before, screen.picture.getCenter().x, 1f);
        // the delete handle sits on the layer's top-left corner, placed as the canvas draws
        screen.root.draw(new android.graphics.Canvas(Bitmap.createBitmap(screen.root.getWidth(), screen.root.getHeight(), Bitmap.Config.ARGB_8888)));
        float[] corner = {0, 0};
        // Maps the layer's own (0, 0) through its matrix into root coordinates; adding the root's
        // window position gives the point to tap.
        screen.picture.getMatrix().mapPoints(corner);
        driver.tap(at[0] + corner[0], at[1] + corner[1]);
        driver.waitMs(400);
        // Tapping the handle removes the only sticker.
        assertTrue(screen.editor.getStickerList().isEmpty());
        // a finger on the empty canvas: the picture's frame shows with its handle at the top left
        driver.tap(x, y);
        driver.waitMs(400);
        screen.root.draw(new android.graphics.Canvas(Bitmap.createBitmap(screen.root.getWidth(), screen.root.getHeight(), Bitmap.Config.ARGB_8888)));
        app.sticker.StickerView view = screen.editor.getStickerLayout().getStickerView();
        // After a tap on the now empty canvas, the sticker view's select mode is 2 and its top
        // edge handle has a non-zero scale.
        assertEquals(2, view.selectMode);
        assertNotEquals(0f, view.edgeTop.getScale(), 0.1f);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds, each a real 10 ms sleep for work on other threads followed by
        // driver.waitMs(20). It stops early once the condition holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            driver.waitMs(20);
        }
        // On timeout the failure message is the page's visible text, which shows where the page
        // stopped.
        assertTrue(driver.visibleText(), done.getAsBoolean());
    }
}
