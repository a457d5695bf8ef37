/*
 * Runs baby prediction end to end against a StubServer, driving BabyPredictActivity through
 * AppDriver with two solid-colour JPEG pictures as the parents. The start button shows a tip until
 * both parents are picked. After that, the score and baby endpoints are called, and a preview page
 * receives the two result files. The preview's back, selection and save steps are checked, along
 * with how BabyPredictPresenter pairs faces from a merged picture and how an unreachable server
 * ends the loading.
 */
package app.baby.predict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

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
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.camera.core.net.ui.FaceInfo;
import app.camera.core.net.ui.FaceLocation;

import app.sticker.HostActivity;

import cn.minomex.AppDriver;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

/** Baby prediction: two parents' pictures, the faces found and sent, two babies back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyPredictActivityTest {
    private final AppDriver d = new AppDriver();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        AppDriver.installProviders();
        // Port 0 lets the stub server take a free port. Its base URL is then written as
        // tricks.host, so the app's face requests reach the stub server.
        StubServer server = StubServer.start(0);
        PrefsReader.update("camera_common_host.prop", ("tricks.host=" + server.baseUrl()).getBytes());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Writes a 200 by 260 picture of one colour as a JPEG at quality 90 in the cache dir, and
     * returns the file so it can be picked.
     */
    private File picture(String name, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 260, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Lets the background work and the main thread run until the condition holds. */
    private void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 1500 rounds, each advancing 20 ms of looper time and sleeping 20 ms of real time.
        // That gives about 30 seconds for background threads and main-thread work to meet. The
        // assert below fails the test if the condition never held.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            d.waitMs(20);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Activity open() {
        // The activity is opened through its deep-link data URI rather than plain extras.
        return d.start(new Intent(app, BabyPredictActivity.class)
                .setData(Uri.parse("xapplink://photoapp.example/baby_prediction")));
    }

    private void pickParents(Activity screen) throws Exception {
        d.click("id/iv_parent_left");
        d.pick(picture("mother.jpg", Color.rgb(220, 170, 140)));
        // Waiting for the drawable ensures the left picture is loaded before the right slot is
        // clicked, so the two picks do not overlap.
        until(() -> ((ImageView) screen.findViewById(com.solnotra.cameraaccts.R.id.iv_parent_left)).getDrawable() != null);
        d.click("id/iv_parent_right");
        d.pick(picture("father.jpg", Color.rgb(150, 110, 80)));
        until(() -> ((ImageView) screen.findViewById(com.solnotra.cameraaccts.R.id.iv_parent_right)).getDrawable() != null);
    }

    @Test
    public void twoParentsGiveTwoBabiesAndOneParentOnlyAsksForTheOther() throws Exception {
        Activity screen = open();
        d.click("开始预测");
        // With no parents picked, the start button only shows the tip from R.string.zz.
        assertEquals(app.getString(com.solnotra.cameraaccts.R.string.zz), ShadowToast.getTextOfLatestToast());

        pickParents(screen);
        d.click("开始预测");
        // The two babies go to their preview page, which then covers this screen (its pictures
        // load only while it is in front).
        until(() -> d.top() instanceof app.sticker.HostActivity);
        // The preview receives a map from string keys to result file paths. Keys "-1" and "1" each
        // point to a non-empty file.
        java.util.Map<?, ?> babies = (java.util.Map<?, ?>) d.top().getIntent().getSerializableExtra(HostActivity.EXTRA_IMAGE_MAP);
        assertTrue(new File((String) babies.get("-1")).length() > 0);
        assertTrue(new File((String) babies.get("1")).length() > 0);
        assertTrue(StubServer.REQUESTS.contains("/v1/camera/changeface/appearance/score"));
        assertTrue(StubServer.REQUESTS.contains("/v1/camera/changeface/baby"));
    }

    @Test
    public void theBabiesOpenTheirPreviewWhereBackAsksFirstAndSaveOpensTheSavedPage() throws Exception {
        Activity screen = open();
        pickParents(screen);
        d.click("开始预测");
        until(() -> d.top() instanceof app.sticker.HostActivity);
        Activity preview = d.top();
        View second = preview.findViewById(com.solnotra.cameraaccts.R.id.s1);
        d.click("宝宝二");
        // Clicking the text 宝宝二 selects the view s1 and leaves s2 unselected.
        assertTrue(second.isSelected());
        assertFalse(preview.findViewById(com.solnotra.cameraaccts.R.id.s2).isSelected());

        d.back();
        // The first back press leaves the preview on top rather than closing it.
        assertSame(preview, d.top());
        // the phone's animations off: the loading animation ends at once and waits to play again
        android.provider.Settings.Global.putFloat(app.getContentResolver(), android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        d.click("保存");
        until(() -> d.top() instanceof app.camera.main.feature.saved.activity.SavedPageActivity);
        d.click("id/saved_result");
        until(() -> d.top() instanceof app.sticker.PhotoPreviewActivity);
        // The saved result's preview gets a Photo extra whose URI path names a non-empty file.
        android.net.Uri shown = ((app.photo.model.Photo) d.top().getIntent().getParcelableExtra("Photo")).getUri();
        assertTrue(new File(shown.getPath()).length() > 0);
    }

    /**
     * Only the face box varies. Every face reports a 400 by 200 image, which matches the merged
     * bitmap.
     */
    private static FaceInfo face(int left, int top, int right, int bottom) {
        return new FaceInfo(0, "", 0, 0, 0, "", new FaceLocation(left, top, right, bottom), 400, 200, "c", "", null, "");
    }

    @Test
    public void eachSideKeepsItsWiderFaceAndBothAreCroppedAlsoNearTheBottom() {
        // the merged picture: the mother's face low on the left, a small face beside it, the father right
        Bitmap merged = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        FaceInfo mother = face(50, 140, 110, 185);
        FaceInfo father = face(250, 40, 310, 100);
        BabyPredictPresenter presenter = new BabyPredictPresenter();
        // Three faces are passed: the mother spans x 50 to 110 (60 wide), a small face spans x 150
        // to 170 (20 wide), and the father spans x 250 to 310 (60 wide). The small face loses to
        // the wider mother on the left. The mother's box reaches y 185 of 200, close to the bottom
        // edge.
        kotlin.Pair<FaceInfo, FaceInfo> pair = presenter.pickFacePair(app, merged, Arrays.asList(mother, face(150, 20, 170, 40), father));
        assertSame(mother, pair.getFirst());
        assertSame(father, pair.getSecond());
        // pickFacePair also writes one crop per chosen face, and stores their paths under tPath
        // and bPath in pendingCallback.
        assertTrue(new File(presenter.pendingCallback.get("tPath")).length() > 0);
        assertTrue(new File(presenter.pendingCallback.get("bPath")).length() > 0);
    }

    @Test
    public void aServerThatCannotBeReachedEndsTheLoadingWithATip() throws Exception {
        Activity screen = open();
        pickParents(screen);
        // Stopping the server after both pictures are loaded makes only the prediction requests
        // fail.
        StubServer.stop();
        d.click("开始预测");
        String tip = app.getString(com.solnotra.cameraaccts.R.string.a9c);
        until(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
        // The failure tip from R.string.a9c appears, and the progress circle is GONE, so the
        // loading does not hang.
        assertEquals(android.view.View.GONE, screen.findViewById(com.solnotra.cameraaccts.R.id.circle_progress_bar).getVisibility());
    }
}
