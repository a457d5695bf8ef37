package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import app.core.common.camera.capture.CameraCallbacks;
import app.ui.common.camera.model.CameraInfo;
import cn.minomex.AppDriver;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

/**
 * The filter camera as "play again" after a photo opens it (takephoto_v2): the bar's filter list
 * from the filter host, a picked filter fetched and drawn, a filter of a newer format left unused,
 * and a picture handed on to the camera's result page. The test plays the system's download
 * service, which Robolectric doesn't run.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterCameraActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(app);
        String url = StubServer.start(0).baseUrl();
        PrefsReader.update("camera_common_host.prop", ("filter.host=" + url).getBytes());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Finishes the last download request with the stub server's zip, as the system would. */
    private void finishDownload(String zip) throws Exception {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        long id = shadow.getRequestCount() - 1;
        DownloadManager.Request request = shadow.getRequest(id);
        File target = new File(((ShadowDownloadManager.ShadowRequest) shadowOf(request)).getDestination().getPath());
        target.getParentFile().mkdirs();
        Files.copy(new File(System.getProperty("user.dir"), "stubs/www/filter/zip/" + zip).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ((ShadowDownloadManager.ShadowRequest) shadowOf(request)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        driver.settle();
    }

    @Test
    public void pickedFilterIsFetchedAndDrawnAndThePictureGoesToTheResultPage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xapplink://photoapp.example/takephoto_v2"));
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        FilterCameraActivity camera = (FilterCameraActivity) driver.start(link);
        for (int i = 0; i < 300 && camera.bottomBar.filterItems == null; i++) {
            Thread.sleep(10);
            driver.settle();
        }
        assertEquals(4, camera.bottomBar.filterItems.size());

        driver.click("id/gn");
        driver.click("Warm");
        finishDownload("2.zip");
        assertEquals(2, camera.cameraView.filter.type);
        assertEquals(1.2f, camera.cameraView.filter.colorMatrix[0], 0.001f);
        assertTrue(driver.visibleText().contains("Warm"));
        // the filter-name banner shows the picked filter, then hides after 2 s
        assertEquals("Warm", camera.filterBanner.nameView.getText().toString());
        driver.waitMs(2100);
        assertEquals(android.view.View.INVISIBLE, camera.filterBanner.nameView.getVisibility());

        // A filter of a newer format than the camera knows is fetched but not used.
        driver.click("Cool");
        finishDownload("4.zip");
        assertEquals(2, camera.cameraView.filter.type);
        assertFalse(camera.bottomBar.filterItems.get(3).analytics.pending);

        // The picture as the camera hands it over: saved, then the result page.
        camera.cameraView.cameraController = new CameraCallbacks(camera, camera.cameraView.cameraSettings, camera.cameraView.pictureCallback);
        camera.cameraView.onCameraReady(false, 0, new CameraInfo(1, 1));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        camera.cameraView.pictureCallback.onPictureTaken(jpeg.toByteArray());
        for (int i = 0; i < 300 && !(driver.top() instanceof HostActivity); i++) {
            Thread.sleep(10);
            driver.settle();
        }
        assertTrue(new File(driver.top().getIntent().getStringExtra("image_path")).exists());
    }
}
