package app.studio.core.ui.cutout.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.base.lib.core.common.cache.CacheEntry;
import app.base.lib.core.common.filter.FilterCatalog;
import app.cutout.core.ui.edit.history.RequestFactory;
import app.cutout.core.ui.edit.screen.EffectsStickerController;
import app.editor.common.ui.menu.enhance.EnhanceSession;
import app.studio.core.ui.data.request.model.base.AbstractRequest;
import app.studio.main.ui.cutout.edit.CutoutEditFilter;
import app.studio.main.ui.layer.view.BaseFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnhanceScreenTest {
    private Activity activity;
    private EnhanceScreen screen;

    private EnhanceScreen open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new EnhanceScreen(activity);
        activity.setContentView(screen.root);
        return screen;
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

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the rewarded ad stand-in and closes it after "watching" it. */
    private void watchAd() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View close = findText(activity.findViewById(android.R.id.content), "Close");
        assertNotNull(close);
        close.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void menuAddsMaterialsAsLayers_upTo15_andALockedOneAfterTheRewardedAd() throws IOException {
        open();
        MenuCallback menu = screen.menu;
        menu.setMode(4);
        AbstractRequest sea = new AbstractRequest("sea", png("sea", Color.BLUE), false);
        menu.render(sea, null);
        menu.apply(sea);
        AbstractRequest sand = new AbstractRequest("sand", png("sand", Color.YELLOW), false);
        menu.apply(sand);
        assertEquals("sea", screen.title.getText().toString());
        assertEquals("sand, sea", screen.layerList.getText().toString());
        assertEquals(sand, screen.cutout.getView().shown);

        AbstractRequest star = new AbstractRequest("star", png("star", Color.RED), true);
        menu.render(star, null);
        screen.unlock.performClick();
        watchAd();
        assertFalse(star.locked);
        assertTrue(menu.unlocked);
        assertEquals(3, EnhanceScreen.getPresenter(screen).getState());

        for (int i = 3; i < 15; i++) menu.apply(sea);
        menu.apply(sand);
        assertEquals(15, EnhanceScreen.getPresenter(screen).getState());
        assertEquals("At most 15 layers can be added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterTabPreviewsAFilterAtAStrength_commitKeepsIt_cancelRevertsAndAFileLayerRefusesEffects() throws IOException {
        open();
        BaseFragment layer = new BaseFragment(7, "girl", png("girl", Color.GREEN), null);
        screen.editView.layers.add(layer);
        screen.editView.handing = layer;
        CutoutEditFilter tab = new CutoutEditFilter(screen);
        tab.onShow();
        tab.onFilterChanged(FilterCatalog.INSTANCE.getById(1));
        tab.onStrength(40);
        assertEquals(1, layer.getLayerModel().layerName.filterId);
        assertEquals(0.4f, layer.getLayerModel().layerName.strength, 0.001f);
        tab.commit();
        assertEquals(1, layer.getLayerModel().saved.filterId);
        assertEquals("cutout_edit_function:girl:tab_filter:mono:apply", screen.events.get(screen.events.size() - 1));

        tab.onFilterChanged(FilterCatalog.INSTANCE.getById(2));
        tab.close();
        assertEquals(1, layer.getLayerModel().layerName.filterId);
        assertFalse(tab.onSelect(new CacheEntry("effect_5", 5, new File("x"))));
        assertEquals(activity.getString(com.solnotra.cameraaccts.R.string.a_3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enhanceAsksForTheUnlockFirst_thenCommitsTheEnhancedLayer() throws IOException {
        open();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(100, 120, 140));
        BaseFragment layer = new BaseFragment(1, "girl", null, picture);
        screen.editView.layers.add(layer);
        screen.editView.handing = layer;
        EnhanceSession session = new EnhanceSession(screen);
        session.attach();
        app.editor.common.ui.menu.enhance.model.CacheEntry entry = new app.editor.common.ui.menu.enhance.model.CacheEntry();
        entry.level = 0.8f;
        session.setCacheEntry(entry);
        assertNotSame(picture, layer.bitmap);
        session.apply();
        assertEquals("func_enhance", screen.functionName);
        assertNull(layer.getEditInfo().enhanceEntry);
        watchAd();
        assertEquals(entry, layer.getEditInfo().enhanceEntry);
        assertTrue(screen.changed);
        assertFalse(layer.bitmap.getPixel(0, 0) == picture.getPixel(0, 0));
    }

    @Test
    public void effectStickerIsAddedWithScreenBlend_andHidingRecordsItInTheHistory() throws IOException {
        open();
        EffectsStickerController panel = new EffectsStickerController(screen);
        panel.onShow();
        panel.setRequest(new app.cutout.core.ui.material.data.item.AbstractRequest("glow", png("glow", Color.WHITE)));
        panel.setRequest(new app.cutout.core.ui.material.data.item.AbstractRequest("gone", "/nowhere.png"));
        assertEquals(1, screen.editView.stickers.size());
        assertEquals(PorterDuff.Mode.SCREEN.ordinal(), screen.editView.getCurrentEffectsSticker().getFilterParams().handler.mode);
        assertEquals("glow", panel.getStickerId());
        panel.onHide();
        RequestFactory.Entry entry = (RequestFactory.Entry) screen.stickerHistory.entries.get(0);
        assertEquals(1, entry.type);
        assertEquals("glow", entry.getId());
    }
}
