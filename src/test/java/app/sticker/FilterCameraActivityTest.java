package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ui.common.camera.model.CameraInfo;
import cn.minomex.AppDriver;
import cn.minomex.HostCamera;
import cn.minomex.HostPhone;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

/**
 * The filter camera as "play again" after a photo opens it (takephoto_v2): the bar's filter list
 * from the filter host, a picked filter fetched by the phone's download service and drawn, a filter
 * of a newer format left unused, a fetch with the server down, and pictures at two ratios taken
 * through the GL preview's camera and handed on to the camera's result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostPhone.Downloads.class, HostPhone.Gl.class, HostCamera.Session.class, HostCamera.Reader.class})
public class FilterCameraActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(app);
        HostCamera.install();
        String url = StubServer.start(0).baseUrl();
        PrefsReader.update("camera_common_host.prop", ("filter.host=" + url).getBytes());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            driver.waitMs(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The filter camera from its link at the ratio, its preview shown (the camera bound). */
    private FilterCameraActivity open(CameraInfo ratio) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xapplink://photoapp.example/takephoto_v2"));
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        FilterCameraActivity camera = (FilterCameraActivity) driver.start(link);
        camera.cameraView.cameraSettings.ratio = ratio;
        HostPhone.Gl.showSurfaces(camera.getWindow().getDecorView());
        await(() -> camera.cameraView.previewReady);
        return camera;
    }

    /** The shutter's picture as the result page gets it. */
    private Bitmap shoot() throws Exception {
        driver.click("id/ase");
        await(() -> driver.top() instanceof HostActivity);
        return BitmapFactory.decodeFile(driver.top().getIntent().getStringExtra("image_path"));
    }

    @Test
    public void pickedFiltersAreFetchedAndDrawnAndPicturesAtTwoRatiosGoToTheResultPage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FilterCameraActivity camera = open(new CameraInfo(4, 3));
        await(() -> camera.bottomBar.filterItems != null);
        assertEquals(4, camera.bottomBar.filterItems.size());

        driver.click("id/gn");
        driver.click("Warm");
        await(() -> camera.cameraView.filter != null);
        assertEquals(2, camera.cameraView.filter.type);
        assertEquals(1.2f, camera.cameraView.filter.colorMatrix[0], 0.001f);
        // the filter-name banner shows the picked filter, then hides after 2 s
        assertEquals("Warm", camera.filterBanner.nameView.getText().toString());
        driver.waitMs(2100);
        assertEquals(android.view.View.INVISIBLE, camera.filterBanner.nameView.getVisibility());

        // A filter of a newer format than the camera knows is fetched but not used.
        driver.click("Cool");
        await(() -> !camera.bottomBar.filterItems.get(3).analytics.pending);
        assertEquals(2, camera.cameraView.filter.type);

        // With the server down the fetch fails.
        StubServer.stop();
        driver.click("Mono");
        await(() -> app.getString(com.solnotra.cameraaccts.R.string.amd).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(camera.bottomBar.filterItems.get(2).analytics.pending);

        // The back camera's 4:3 is an upright 3:4 picture; the front camera's, after a flip, 1:1.
        Bitmap first = shoot();
        assertEquals(3 * first.getHeight(), 4 * first.getWidth());
        FilterCameraActivity again = open(new CameraInfo(1, 1));
        driver.click("id/arr");
        await(() -> again.cameraView.cameraController.isFrontCamera() && again.cameraView.previewReady);
        Bitmap second = shoot();
        assertEquals(second.getWidth(), second.getHeight());
    }
}
