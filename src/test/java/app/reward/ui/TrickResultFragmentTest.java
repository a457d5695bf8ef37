/*
 * Walks a face trick through HostActivity opened by a function_play deep link for grow_old. A
 * local StubServer answers the tricks host written into camera_common_host.prop. picture writes
 * square skin-toned JPEGs to the cache dir for the driver to pick. A 40 px one ends in the a9c
 * toast, and a 300 px one reaches the unlock area after the score and record requests. until
 * advances driver time and real time together, and tearDown stops the server.
 */
package app.reward.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.solnotra.cameraaccts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import cn.minomex.AppDriver;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

/** A face trick by its deep link: a photo, its face check, the blurred result, the result card's free button plays the rewarded ad that unlocks and saves it; the result tabs switch to the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrickResultFragmentTest {
    private final AppDriver d = new AppDriver();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        AppDriver.installProviders();
        // Port 0 lets the server pick a free port, which baseUrl carries into the config.
        StubServer server = StubServer.start(0);
        PrefsReader.update("camera_common_host.prop", ("tricks.host=" + server.baseUrl()).getBytes());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private File picture(int size) throws Exception {
        // Named by size so the two pictures are separate files.
        File file = new File(app.getCacheDir(), "face" + size + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(220, 170, 140));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 passes of 20 ms driver time plus 20 ms sleep, about six seconds of real time,
        // so stub server replies can arrive between passes.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            d.waitMs(20);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aTooSmallPhotoHasNoFaceAndAFaceIsUnlockedByTheRewardedAd() throws Exception {
        Activity page = d.start(new Intent(app, app.sticker.HostActivity.class)
                .setData(Uri.parse("xapplink://photoapp.example/function_play?function=grow_old&type=camera")));
        // At 40x40 the face check finds no face, and the test waits for the a9c toast.
        d.pick(picture(40));
        String noFace = app.getString(R.string.a9c);
        until(() -> noFace.equals(ShadowToast.getTextOfLatestToast()));

        d.click("换一张照片");
        d.pick(picture(300));
        // Found once and read again inside until.
        View unlock = page.findViewById(R.id.area12_trick_unlock);
        until(() -> unlock.getVisibility() == View.VISIBLE);
        // Both calls must have reached the stub server: the score check and the result record.
        assertTrue(StubServer.REQUESTS.contains("/v1/camera/changeface/appearance/score"));
        assertTrue(StubServer.REQUESTS.contains("/v2/camera/changeface/record/result"));

        androidx.recyclerview.widget.RecyclerView tabs = page.findViewById(R.id.area12_trick_tabs);
        assertEquals("the photo and its result", 2, tabs.getAdapter().getItemCount());
        d.click("免费"); // the result card's free button plays the rewarded ad
        String saved = app.getString(R.string.area12_saved);
        until(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // Once saved, the unlock area is hidden.
        assertEquals(View.GONE, unlock.getVisibility());
        // Kept before the tab switch; a different drawable after 原图 means the view has changed to
        // the photo.
        android.graphics.drawable.Drawable result = ((android.widget.ImageView) page.findViewById(R.id.area12_trick_result)).getDrawable();
        d.click("原图");
        assertTrue(result != ((android.widget.ImageView) page.findViewById(R.id.area12_trick_result)).getDrawable());
    }
}
