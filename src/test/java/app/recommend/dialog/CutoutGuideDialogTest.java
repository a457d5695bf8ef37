/*
 * Shows CutoutGuideDialog over a plain activity, with its source set before show, and checks that
 * a click on its iv_close view dismisses it at once.
 */
package app.recommend.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solnotra.cameraaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutoutGuideDialogTest {

    @Test
    public void closeEndsTheGuide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CutoutGuideDialog dialog = new CutoutGuideDialog(activity);
        dialog.setSource("cutout_edit_page");
        dialog.show();
        assertTrue(dialog.isShowing());

        // performClick runs synchronously, so the dismissal is visible without idling the looper.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
