/*
 * Checks that the hint view becomes visible only when show gets a guide whose keyStr flag is set.
 * It also checks that hide makes the hint and the magnifier GONE and leaves the guide with no
 * cutout running.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cutout.guide.CutoutGuideFragment;
import lib.context.core.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class LottieHintViewTest {
    @Test
    public void theHintShowsOnlyWhileACutoutRunsAndHidingFinishesIt() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        LottieHintView hint = new LottieHintView(activity, null);
        View bigPicture = new View(activity);
        View magnifier = new View(activity);
        root.addView(hint);
        root.addView(bigPicture);
        root.addView(magnifier);
        activity.setContentView(root);
        // The hint starts GONE, so a later VISIBLE can only come from show.
        hint.setVisibility(View.GONE);

        CutoutGuideFragment guide = new CutoutGuideFragment();
        // Without a guide, or before add portrait started a cutout, the hint stays away.
        hint.show(null, 0, bigPicture, magnifier);
        // A fresh guide has keyStr unset, so neither this call nor the null-guide call changes
        // visibility.
        hint.show(guide, 0, bigPicture, magnifier);
        assertEquals(View.GONE, hint.getVisibility());

        // Setting keyStr is what makes isActive true for this guide, and the next show then
        // displays the hint.
        guide.keyStr = true;
        assertTrue(hint.isActive(guide));
        hint.show(guide, 0, bigPicture, magnifier);
        assertEquals(View.VISIBLE, hint.getVisibility());

        // hide takes the guide and both views: it hides the hint and the magnifier and ends the
        // guide's running cutout.
        hint.hide(guide, bigPicture, magnifier);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.GONE, magnifier.getVisibility());
        assertFalse(guide.isCutoutRunning());
    }
}
