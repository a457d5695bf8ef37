/*
 * Exercises CutoutEditActivity opened through its link on a small picture. It covers adding layers
 * from the picture picker and a locked material, the Filter tab's preview, apply and cancel, the
 * Enhance tab behind an unlock, and the Effects tab's sticker with its history record. Helpers
 * write PNGs to the cache and answer the page's ACTION_GET_CONTENT request with a file URI. They
 * also tap views found by their text and idle the main looper so posted work runs before the
 * checks.
 */
package app.studio.core.ui.cutout.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.base.lib.core.common.cache.CacheEntry;
import app.cutout.core.ui.edit.history.RequestFactory;
import app.studio.core.ui.data.request.model.base.AbstractRequest;
import app.studio.main.ui.layer.view.BaseFragment;
import cn.minomex.AppDriver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutEditActivityTest {
    private CutoutEditActivity activity;
    private EnhanceScreen screen;

    /** Opens the page at its link on an 8 px picture, as the camera's result page does. */
    private void open(Bitmap picture) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xapplink://photoapp.example/cutout_edit?image_path=" + f.getPath()));
        activity = Robolectric.buildActivity(CutoutEditActivity.class, link).setup().get();
        screen = activity.screen;
    }

    private void open() throws IOException {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        open(b);
    }

    private void click(String text) {
        AppDriver.findText(activity.findViewById(android.R.id.content), text).performClick();
        // Idling runs whatever the click posted to the main looper before the test reads any
        // state.
        ShadowLooper.idleMainLooper();
    }

    /** Answers the page's picture picker with the file. */
    private void pick(String path) {
        // The page must already have started a picker for result; this takes the next such request
        // and checks that it asks for content.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The reply is RESULT_OK with the file's URI as data, the form a picker returns.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
    }

    private String png(String name, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(activity.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Waits for the rewarded ad stand-in and closes it after "watching" it. */
    private void watchAd() {
        // Two seconds let the ad screen appear before its Close text is searched for; a missing
        // Close fails at assertNotNull.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View close = AppDriver.findText(activity.findViewById(android.R.id.content), "Close");
        assertNotNull(close);
        close.performClick();
        // The one-second idle after Close lets the reward reach the page before the caller's
        // checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void addPutsPickedPicturesOnTop_upTo15_andALockedMaterialAfterTheRewardedAd() throws IOException {
        open();
        click("Add");
        pick(png("sea", Color.BLUE));
        // The layer list names each layer's file, the opened shot first and the picked one after
        // it.
        assertEquals("shot.png, sea.png", screen.layerList.getText().toString());

        MenuCallback menu = screen.menu;
        AbstractRequest star = new AbstractRequest("star", png("star", Color.RED), true);
        // Rendering the locked request titles the screen with its name; Unlock then leads to the
        // ad.
        menu.render(star, null);
        assertEquals("star", screen.title.getText().toString());
        click("Unlock");
        watchAd();
        assertFalse(star.locked);
        assertTrue(menu.unlocked);
        // The presenter's state follows the layer count here: shot, sea and the unlocked star make
        // 3.
        assertEquals(3, EnhanceScreen.getPresenter(screen).getState());

        AbstractRequest sand = new AbstractRequest("sand", png("sand", Color.YELLOW), false);
        // Twelve applies, with i from 3 to 14, raise the count to 15. The next picked picture is
        // then refused with a toast, and the count stays 15.
        for (int i = 3; i < 15; i++) menu.apply(sand);
        click("Add");
        pick(png("sky", Color.CYAN));
        assertEquals(15, EnhanceScreen.getPresenter(screen).getState());
        assertEquals("At most 15 layers can be added", ShadowToast.getTextOfLatestToast());
    }

    private void slide(int value) {
        for (int i = 0; i < activity.panel.getChildCount(); i++) {
            // Every SeekBar in the panel is set, so the value reaches the strength slider
            // whichever child it is.
            if (activity.panel.getChildAt(i) instanceof SeekBar) ((SeekBar) activity.panel.getChildAt(i)).setProgress(value);
        }
    }

    @Test
    public void filterTabPreviewsAFilterAtAStrength_applyKeepsIt_cancelRevertsAndAFileLayerRefusesEffects() throws IOException {
        open();
        BaseFragment layer = screen.editView.getHandingLayer();
        click("Filter");
        click("mono");
        slide(40);
        // mono shows as filter id 1, and progress 40 shows as strength 0.4, so the slider's 0..100
        // maps to 0..1.
        assertEquals(1, layer.getLayerModel().layerName.filterId);
        assertEquals(0.4f, layer.getLayerModel().layerName.strength, 0.001f);
        click("Apply");
        // saved holds what Apply committed, while layerName holds the preview; the Cancel below
        // puts the preview back to saved.
        assertEquals(1, layer.getLayerModel().saved.filterId);
        // The last recorded event joins the page key, the layer's file name, the tab, the filter
        // and the action with colons.
        assertEquals("cutout_edit_function:shot.png:tab_filter:mono:apply", screen.events.get(screen.events.size() - 1));

        click("Filter");
        click("warm");
        click("Cancel");
        assertEquals(1, layer.getLayerModel().layerName.filterId);
        // onSelect returns false for an effect entry on this file layer, and a toast shows the
        // refusal string.
        assertFalse(activity.filter.onSelect(new CacheEntry("effect_5", 5, new File("x"))));
        assertEquals(activity.getString(com.solnotra.cameraaccts.R.string.a_3), ShadowToast.getTextOfLatestToast());
    }

    /** A finger drawn along the panel's slider from its start to past its end (the panel's row scrolls sideways). */
    private void dragSlider() {
        // The slider is the panel's last child. The swipe starts 2 px inside its left edge and
        // ends 40 px past its right edge, which carries it to the maximum.
        View bar = activity.panel.getChildAt(activity.panel.getChildCount() - 1);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // Window coordinates are used because the swipe is sent to the decor view and not to the
        // bar itself.
        float y = at[1] + bar.getHeight() / 2f;
        AppDriver.swipe(activity.getWindow().getDecorView(), at[0] + 2, y, at[0] + bar.getWidth() + 40, y);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void enhanceAsksForTheUnlockFirst_thenCommitsTheEnhancedLayer() throws IOException {
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(100, 120, 140));
        open(picture);
        BaseFragment layer = screen.editView.getHandingLayer();
        Bitmap before = layer.bitmap;
        click("Enhance");
        dragSlider();
        // Dragging previews the enhancement by putting a new bitmap on the layer.
        assertNotSame(before, layer.bitmap);
        click("Apply");
        assertEquals("func_enhance", screen.functionName);
        // Apply first asks for the unlock, so no enhance entry exists until the ad is watched.
        assertNull(layer.getEditInfo().enhanceEntry);
        watchAd();
        // After the ad the entry is written at level 1, the slider's far end, and the page marks
        // itself changed.
        assertEquals(1f, layer.getEditInfo().enhanceEntry.level, 0.001f);
        assertTrue(screen.changed);
        assertFalse(layer.bitmap.getPixel(0, 0) == before.getPixel(0, 0));
    }

    @Test
    public void effectStickerIsAddedWithScreenBlend_andApplyRecordsItInTheHistory() throws IOException {
        open();
        click("Effects");
        click("Add");
        pick(png("glow", Color.WHITE));
        // A request pointing at a missing file is set while the picked sticker shows; the checks
        // below find one sticker and glow.png still current.
        activity.effects.setRequest(new app.cutout.core.ui.material.data.item.AbstractRequest("gone", "/nowhere.png"));
        assertEquals(1, screen.editView.stickers.size());
        // The effect sticker's blend mode is stored as an ordinal, here SCREEN's.
        assertEquals(PorterDuff.Mode.SCREEN.ordinal(), screen.editView.getCurrentEffectsSticker().getFilterParams().handler.mode);
        assertEquals("glow.png", activity.effects.getStickerId());
        click("Apply");
        // The first sticker history entry is of type 1 and carries the applied sticker's id.
        RequestFactory.Entry entry = (RequestFactory.Entry) screen.stickerHistory.entries.get(0);
        assertEquals(1, entry.type);
        assertEquals("glow.png", entry.getId());
        // another one previewed, then Cancel: the one applied is back, alone
        click("Effects");
        click("Add");
        pick(png("rays", Color.YELLOW));
        assertEquals("rays.png", activity.effects.getStickerId());
        click("Cancel");
        assertEquals(1, screen.editView.stickers.size());
        assertEquals("glow.png", activity.effects.getStickerId());
    }
}
