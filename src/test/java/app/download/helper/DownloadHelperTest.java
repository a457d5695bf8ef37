/*
 * Checks DownloadHelper.handleDownloadedFile on a finished download. A directory in place of a
 * file makes it return false and deletes the directory with its content. A plain file with no
 * record makes it return true, and the file stays.
 */
package app.download.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    @Test
    public void downloadThatIsNoFileIsRemovedAndFileWithoutRecordIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadHelper helper = new DownloadHelper(context);

        File folder = new File(context.getCacheDir(), "partial");
        // The nested folder makes the path a non-empty directory.
        assertTrue(new File(folder, "part").mkdirs());
        assertFalse(helper.handleDownloadedFile("pkg.a", folder, true));
        assertFalse(folder.exists());

        File file = new File(context.getCacheDir(), "done.zip");
        assertTrue(file.createNewFile());
        assertTrue(helper.handleDownloadedFile("pkg.b", file, true));
        assertTrue(file.exists());
    }
}
