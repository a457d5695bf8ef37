package app.cutout.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.core.bridge.nav.AbstractRequest;
import app.cutout.edit.item.AdLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutControllerTest {
    private AbstractRequest material(Activity activity, String name) throws IOException {
        File f = new File(activity.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new AbstractRequest(f.getPath(), false);
    }

    @Test
    public void aMaterialOnThePhoneAppliesAtOnce_anotherAfterTheConfirm_closeRestores_commitSnapshots() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnhanceScreen screen = new EnhanceScreen(activity);
        activity.setContentView(screen.root);
        AbstractRequest sea = material(activity, "sea");
        AbstractRequest sand = material(activity, "sand");
        AbstractRequest web = new AbstractRequest("/materials/city.zip", true);
        screen.request = new EnhanceScreen.RequestHolder();
        screen.request.request = sea;
        CutoutController panel = screen.controller;

        panel.onShow();
        panel.onSelect(new AdLoader(sand));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(sand, screen.enhancer.getStickerAdapter().selected);
        assertTrue(panel.hasChanges());

        panel.setRequest(web);
        assertEquals(View.VISIBLE, screen.progress.getVisibility());
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(web, screen.enhancer.getStickerAdapter().selected);
        assertFalse(screen.ready);

        panel.close();
        assertSame(sea, screen.request.request);
        assertEquals(View.GONE, screen.progress.getVisibility());

        screen.navigator.createLayer(screen.editor, 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        panel.onShow();
        panel.setRequest(sand);
        shadowOf(Looper.getMainLooper()).idle();
        panel.commit();
        assertNotNull(screen.state.result);
        assertEquals(1, screen.state.result.layers.size());
        assertSame(screen.state, screen.savedState);
    }
}
