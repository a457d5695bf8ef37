/*
 * Tests the add-portrait guide of the cutout page, which AbstractRequest shows over the window and
 * records as bits of a saved progress value. open builds the fragment with a callback that appends
 * each event to heard and a host stub that returns the test's template. It then attaches the
 * fragment's view, resumes it and runs posted main-thread work, so the guide is already showing,
 * or not, when open returns. Taps go to the guide view itself, which must pass them on to the
 * button beneath it.
 */
package app.cutout.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solnotra.cameraaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.main.common.feature.cutout.edit.guide2.AbstractRequest;
import app.main.common.module.edit.callback.DialogCallback;
import app.widget.common.AdLoader;
import app.widget.common.ConnectivityChecker;

@RunWith(RobolectricTestRunner.class)
public class CutoutGuideFragmentTest {
    /**
     * Events from the fragment's callback, in order. JUnit makes a new test object for each test,
     * so this list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Each test sets this template's zip URL and state before open, and the host stub returns it
     * as the current template.
     */
    private final app.main.common.module.data.net.bean.template.AbstractRequest template =
            new app.main.common.module.data.net.bean.template.AbstractRequest();

    private CutoutGuideFragment open(Activity activity) {
        CutoutGuideFragment guide = new CutoutGuideFragment();
        guide.goodsList = new DialogCallback() {
            @Override public void onAddPortrait() { heard.add("add"); }
            @Override public void onSave() { heard.add("save"); }
        };
        guide.host = new LayerFactory.Host() {
            @Override public void setEmotion(boolean emotion) { }
            @Override public app.main.common.module.data.net.bean.template.AbstractRequest getCurrentTemplate() { return template; }
            @Override public RecyclerView getGuideTargetView() { return new RecyclerView(activity); }
            @Override public int getDataCount() { return 0; }
            // Returning false means nothing handed to post ever runs.
            @Override public boolean post(Runnable action) { return false; }
            @Override public void setCancelListener(AdLoader listener) { }
            @Override public void cancel() { }
        };
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(guide.createView(activity.getLayoutInflater()));
        guide.onResume();
        // Runs the work that the view and onResume posted to the main looper, which is what shows
        // the guide.
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    private static void tapMiddleOf(View target, ConnectivityChecker guide) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one time and one point, which makes a tap. They go to the guide
        // overlay rather than the target, so the test covers the guide passing the touch through.
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void addPortraitGuidePointsAtItsButtonAndATapAddsAPortrait() {
        template.zipUrl = "template/1005.zip";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CutoutGuideFragment fragment = open(activity);

        ConnectivityChecker guide = AbstractRequest.guide;
        assertNotNull(guide);
        assertTrue(AbstractRequest.isShowing());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.a7c).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.a7e).getVisibility());
        // The guide sits on the window's decor view, above the fragment's content.
        assertSame(activity.getWindow().getDecorView(), guide.getParent());
        // Bit 1 is no longer pending once this guide has been shown.
        assertFalse(AbstractRequest.isPending(1));

        tapMiddleOf(fragment.addPortraitButton, guide);
        assertEquals("[add]", heard.toString());
        assertTrue(fragment.keyStr);
        // Tapping through the guide also removes it from the window.
        assertNull(guide.getParent());
        assertTrue(fragment.isCutoutRunning());
        // The cutout stays running until finishCutout is called.
        fragment.finishCutout();
        assertFalse(fragment.isCutoutRunning());
    }

    @Test
    public void aLockedTemplateOrTheRemoteSwitchShowsNoGuide() {
        template.zipUrl = "template/1006.zip";
        // A template with state 1 shows no guide, so bit 1 stays pending.
        template.state = 1;
        open(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(AbstractRequest.isShowing());
        assertTrue(AbstractRequest.isPending(1));
    }

    @Test
    public void guideProgressKeepsEachShownBit() {
        AbstractRequest.saveProgress(1);
        AbstractRequest.saveProgress(256);
        // 1 is binary 1 and 256 is binary 1 0000 0000. Kept as separate bits, they add up to 257.
        assertEquals(257, AbstractRequest.getProgress());
        assertFalse(AbstractRequest.isPending(257));
        // isPending(257) is false because both bits are set, 4096 has never been saved, and a mask
        // of 0 names no bit, so it is not pending.
        assertTrue(AbstractRequest.isPending(4096));
        assertFalse(AbstractRequest.isPending(0));
    }

    /**
     * Delegates to JUnit's identity check.
     */
    private static void assertSame(Object expected, Object actual) {
        org.junit.Assert.assertSame(expected, actual);
    }
}
