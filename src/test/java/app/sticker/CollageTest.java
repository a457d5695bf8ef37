/*
 * Collage runs end to end: a host gallery with sample photos is installed before each test, and
 * the shipped gamely_play.json is restored after. openCollageFromHome writes a home recommendation
 * whose deep link chooses the collage page. It then resets attribution and the database, launches,
 * consents and taps that recommendation. pick finds the album grid currently shown under
 * photo_display, waits for the cell's holder and taps it. await polls a condition with bounded
 * real sleeps and driver time. The layout test skips the UI and builds boards straight from
 * OnTabListener's items.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.permission.dialog.PermissionPromptActivity;
import cn.minomex.AppDriver;
import cn.minomex.HostGallery;
import cn.minomex.MainActivity;
import com.filter.camera.lite.puzzle.OnTabListener;
import com.filter.camera.lite.puzzle.PuzzleView;
import com.filter.camera.lite.puzzle.template.grid.GridItem;
import com.filter.camera.lite.puzzle.theme.ThemeItem;
import lib.prefs.base.PrefsReader;
import noncommercial.camera.vm.WorkViewModelTest;

/** Collage: pick photos on the album pages, choose a layout, and save the board. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    private final AppDriver d = new AppDriver();

    @Before
    public void gallery() throws Exception {
        HostGallery.install();
        HostGallery.addSamples();
    }

    @After
    public void shippedSettings() throws Exception {
        // openCollageFromHome overwrites this settings file, so the shipped copy is restored
        // before the next test reads it.
        AppDriver.restoreShipped("gamely_play.json");
    }

    /** From the start: agree, and follow the home page's collage recommendation (its link: v1 or v2). */
    private void openCollageFromHome(String link) {
        // The deep link ends in the given link: "collage" leads to CollageActivity and
        // "collage_v2" to PuzzleActivityV2, as the tests assert. The file is written before launch
        // so the home page reads it.
        PrefsReader.update("gamely_play.json", ("{\"home_page\":{\"enable\":1,\"interval_date\":3600,\"max_count\":3},\"data\":["
                + "{\"id\":\"collage\",\"deepLink\":\"xapplink://photoapp.example/" + link + "\",\"title\":\"拼图\",\"percent\":\"多张照片拼成一张\","
                + "\"buttonContent\":\"去拼图\",\"imgUrl\":\"file:///android_asset/gamely/collage.png\"}]}").getBytes());
        // Attribution statics and the database are cleared so each launch starts as a fresh
        // process would.
        app.splash.UserAttribution.prefs = null;
        app.splash.UserAttribution.instance.getListeners().clear();
        WorkViewModelTest.forgetDatabase();
        AppDriver.installProviders();
        d.launch();
        d.click("同意");
        assertEquals(MainActivity.class, d.top().getClass());
        // The tapped text is the buttonContent of the recommendation written above.
        d.click("去拼图");
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms of real time for background work and advances the app 20 ms. The
        // cap is 300 rounds, about 6 s of app time, before the final assertion fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            d.waitMs(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView shownList(View v) {
        // Hidden subtrees are skipped, so the list returned belongs to the album page on screen,
        // not to an off-screen page. The first match in depth-first order wins.
        if (!v.isShown()) return null;
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a photo of the album page shown (Camera: blue, then red). */
    private void pick(int cell) throws InterruptedException {
        View display = d.find("id/photo_display");
        // Both the list and the holder for that position must exist, since the grid binds its
        // cells a little after the page appears.
        await(() -> shownList(display) != null && shownList(display).findViewHolderForAdapterPosition(cell) != null);
        shownList(display).findViewHolderForAdapterPosition(cell).itemView.performClick();
        d.settle();
    }

    /** The text of the page's view of that id, shown or not yet (the picked photos' bar shows a moment after a pick). */
    private String text(String id) {
        Activity page = d.top();
        // substring(3) drops the "id/" prefix, and the rest is resolved as an id name in the
        // page's package. The view is read through the activity, so it works even before the view
        // is shown.
        return ((TextView) page.findViewById(page.getResources().getIdentifier(id.substring(3), "id", page.getPackageName()))).getText().toString();
    }

    @Test
    public void collageFromHomePicksPhotosAndTheEditorSavesTheBoard() throws Exception {
        d.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        openCollageFromHome("collage_v2");
        assertEquals(PuzzleActivityV2.class, d.top().getClass());
        // nothing picked: no strip, and Next would have nothing to lay out
        assertEquals(View.GONE, d.top().findViewById(com.solnotra.cameraaccts.R.id.rl_select_pic).getVisibility());

        pick(0);
        pick(1);
        // Two picks must bring the selected count to "2".
        await(() -> "2".equals(text("id/tv_selected_sheets")));
        // Tapping child 1 of the strip's first item removes that photo, so the count falls to "1".
        // Picking cell 0 again restores "2".
        RecyclerView strip = (RecyclerView) d.find("id/rcv_selected_pictures");
        ((ViewGroup) strip.findViewHolderForAdapterPosition(0).itemView).getChildAt(1).performClick();
        d.settle();
        assertEquals("1", text("id/tv_selected_sheets"));
        pick(0);
        await(() -> "2".equals(text("id/tv_selected_sheets")));

        d.click("id/tv_next_step");
        Activity editor = d.top();
        assertEquals(PuzzleEditActivity.class, editor.getClass());
        // The v2 picker passes "v2" as the editor's version extra.
        assertEquals("v2", editor.getIntent().getStringExtra("version"));
        // Save is enabled only once the board is ready, so the board is inspected only after that.
        await(() -> d.find("id/puzzle_edit_save").isEnabled());
        PuzzleView board = (PuzzleView) d.find("id/puzzle_edit_board");
        // isPermanent() returns 2 here, the board holds one piece for each of the two photos, and
        // the first piece is selected.
        assertEquals(2, board.getLayout().isPermanent());
        assertEquals(2, board.getPieces().size());
        assertNotNull(board.getPieces().get(0));
        assertEquals(0, board.getSelectedIndex());

        d.click("id/puzzle_edit_save");
        // Saving shows a toast of the form "Saved to <path>". The path after the prefix must name
        // a non-empty file.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Saved to "));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Saved to ".length()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void firstCollagePickerOffersLayoutsForThePhotosAndOpensTheOneTapped() throws Exception {
        d.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        openCollageFromHome("collage");
        assertEquals(CollageActivity.class, d.top().getClass());
        assertTrue(d.visibleText().contains("Pick photos to make a collage"));
        pick(0);
        pick(1);
        // With two photos the list holds four entries: two grids and two themes.
        RecyclerView layouts = (RecyclerView) d.find("id/puzzle_list");
        // two photos: two grids (side by side, one above the other) and two themes
        await(() -> layouts.getAdapter().getItemCount() == 4);
        // The extra 50 ms lets position 3 bind before it is tapped.
        d.waitMs(50);
        // Position 3 is the second theme. The editor receives type 1, theme_id 3, both photo paths
        // and, once ready, the theme's frame colour #FF263238.
        layouts.findViewHolderForAdapterPosition(3).itemView.performClick();
        d.settle();
        Intent editor = d.top().getIntent();
        assertEquals(PuzzleEditActivity.class, d.top().getClass());
        assertEquals(1, editor.getIntExtra("type", -1));
        assertEquals(3, editor.getIntExtra("theme_id", -1));
        assertEquals(2, editor.getStringArrayListExtra("photo_path").size());
        await(() -> d.find("id/puzzle_edit_save").isEnabled());
        assertEquals(Color.parseColor("#FF263238"), ((PuzzleView) d.find("id/puzzle_edit_board")).getLayout().getFrameColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void layoutsForACountAndTheBoardFillsEachCellWithItsPhoto() {
        // No photos give no layouts. Each count gives its grids followed by two themes: 1 photo
        // gives 3 entries, and 3 photos give 5 with a grid first and theme 4 last.
        assertTrue(OnTabListener.getItems(0).isEmpty());
        // one photo: one grid and the two themes
        assertEquals(3, OnTabListener.getItems(1).size());
        List<GraffitiItem> three = OnTabListener.getItems(3);
        assertEquals(5, three.size());
        assertTrue(three.get(0) instanceof GridItem && three.get(4) instanceof ThemeItem);
        assertEquals(4, ((ThemeItem) three.get(4)).getThemeId());

        // Item 1 of the two-photo list stacks its cells. In a 200-px render, red fills the top at
        // (100, 50), blue the bottom at (100, 150), and the white frame shows at the seam (100,
        // 100).
        PuzzleView board = new PuzzleView(RuntimeEnvironment.getApplication());
        board.setLayout(OnTabListener.getItems(2).get(1));
        board.setBitmaps(Arrays.asList(solid(Color.RED), solid(Color.BLUE)));
        Bitmap picture = board.render(200);
        assertEquals(Color.RED, picture.getPixel(100, 50));
        assertEquals(Color.BLUE, picture.getPixel(100, 150));
        assertEquals(Color.WHITE, picture.getPixel(100, 100));
    }

    private static Bitmap solid(int color) {
        // The 40×30 solids differ in shape from the cells, so matching colours mean each cell is
        // filled with its photo.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void withoutTheStoragePermissionThePickerAsksForItFirst() throws Exception {
        // READ_EXTERNAL_STORAGE is not granted here, so the permission page comes up before the
        // picker.
        openCollageFromHome("collage_v2");
        Activity prompt = d.top();
        assertEquals(PermissionPromptActivity.class, prompt.getClass());
        // granted on the permission page: the picker it answers loads the albums
        d.answerPermission(true);
        assertEquals(PuzzleActivityV2.class, d.top().getClass());
        pick(0);
        await(() -> "1".equals(text("id/tv_selected_sheets")));
    }
}
