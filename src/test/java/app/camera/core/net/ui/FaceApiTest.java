/*
 * Calls FaceApi directly against a StubServer that tricks.host points to, using solid-colour JPEG
 * pictures written to the cache dir. Aging uploads a picture, reports upload progress, and yields
 * one record result per requested age. Scoring returns a face box covering the whole picture.
 * Server errors surface as ApiException with the HTTP code. calculateSampleSizeLarge is checked on
 * two extreme sizes.
 */
package app.camera.core.net.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.net.util.ApiException;
import app.net.util.ApiResult;
import app.reward.ui.PredictItem;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceApiTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // Port 0 picks a free port, and each test gets a fresh server that tearDown stops.
        StubServer server = StubServer.start(0);
        PrefsReader.update("camera_common_host.prop", ("tricks.host=" + server.baseUrl()).getBytes());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private String picture(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 90));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void agingAnUploadedFaceGivesOneResultPerAge() throws Exception {
        String path = picture("face.jpg", 300, 200);
        List<Long> progress = new ArrayList<>();
        // The progress callback records the bytes written so far. It must fire at least once
        // during the upload, as the check at 590 requires.
        String id = FaceApi.INSTANCE.changeAge(Arrays.asList(10, 30), path, (written, total) -> progress.add(written), 2, true);
        ApiResult<PredictItem> result = FaceApi.INSTANCE.getRecordResult(id, 2);

        // The items come back in the order the ages were asked for, 10 and then 30, each carrying
        // its age as coeff.
        assertEquals(2, result.getItems().size());
        assertEquals(10, result.getItems().get(0).getCoeff());
        assertEquals(30, result.getItems().get(1).getCoeff());
        assertEquals(id, result.getItems().get(1).getResultId());
        assertFalse(progress.isEmpty());
        // The result URL serves back the uploaded file byte for byte, so these results are checked
        // against the stub server's echo and not against a real transformation.
        try (InputStream in = new URL(result.getItems().get(0).getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void scoreFindsTheFaceOverTheWholeUploadedPicture() throws Exception {
        ApiResult<FaceInfo> result = FaceApi.INSTANCE.scoreAppearance(picture("score.jpg", 240, 320), null, true, 1);

        assertEquals(1, result.getItems().size());
        FaceInfo face = result.getItems().get(0);
        // The face reports the uploaded picture's own size. With a 240 by 320 picture, the box's
        // y2 reaches 320, the full height.
        assertEquals(240, face.imageWidth);
        assertEquals(320, face.location.y2);
    }

    @Test
    public void aTrickOnAPictureTheServerNeverGotFails() throws Exception {
        try {
            // A checksum the server never received gives code 412, so a trick on a picture cannot
            // skip the upload step.
            FaceApi.INSTANCE.changeGender(Arrays.asList(1), "unknown-checksum", null, 1, false);
            fail();
        } catch (ApiException e) {
            assertEquals(412, e.getCode());
        }
        try {
            FaceApi.INSTANCE.getRecordResult("no-such-record", 1);
            fail();
        } catch (ApiException e) {
            assertEquals(404, e.getCode());
        }
    }

    @Test
    public void hugePicturesAreSampledByAPowerOfTwo() {
        // A 130000 by 100 picture gives 128, and a 100 by 300000 picture gives 256. Either
        // dimension can drive the factor, and both results are powers of two.
        assertEquals(128, FaceApi.INSTANCE.calculateSampleSizeLarge(130000, 100));
        assertEquals(256, FaceApi.INSTANCE.calculateSampleSizeLarge(100, 300000));
    }
}
