/*
 * CurveTabsView is laid out at 256×292 and driven with tab clicks and raw touches, while each
 * point change the listener reports is recorded. A red-tab tap mid-curve adds a third point to the
 * red curve. Re-tapping the shown tab changes nothing, and reset restores the RGB tab with
 * two-point curves.
 */
package app.sticker;

import static app.sticker.LayerCanvasTestSupport.layout;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CurveTabsViewTest {
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and meta state is 0. The event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTabShowsItsCurveAndDraggingReportsThatCurvesPoints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CurveTabsView tabs = new CurveTabsView(activity, null);
        activity.setContentView(tabs);
        layout(tabs, 256, 292);
        List<Integer> heard = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        tabs.setITouchPointChangeListener((index, points) -> {
            heard.add(index);
            sizes.add(points.length);
        });

        ViewGroup bar = tabs.tabBar;
        // Child 1 of the bar is the red tab: it shows the red curve and hides the RGB one.
        bar.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, tabs.redCurve.getVisibility());
        assertEquals(View.GONE, tabs.rgbCurve.getVisibility());
        // The red curve was hidden during the first layout, so laying out again gives it a size
        // before it is touched.
        layout(tabs, 256, 292);

        // A drag in the middle of the red curve adds a third point; the first end point stays.
        touch(tabs.redCurve, MotionEvent.ACTION_DOWN, 128, 64);
        // A down and up at (128, 64) make a tap mid-curve. The listener reports curve index 1 with
        // 3 points, and the first end point keeps x = 0.
        touch(tabs.redCurve, MotionEvent.ACTION_UP, 128, 64);
        assertEquals(1, (int) heard.get(heard.size() - 1));
        assertEquals(3, (int) sizes.get(sizes.size() - 1));
        assertEquals(3, tabs.redCurve.getCurvePoints().length);
        assertEquals(0f, tabs.redCurve.getCurvePoints()[0].x, 0f);

        // Tapping the shown tab again changes nothing; reset goes back to RGB with straight curves.
        bar.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, tabs.redCurve.getVisibility());
        // After reset the RGB curve is shown again and the red curve is back to its 2 end points.
        tabs.reset();
        assertEquals(View.VISIBLE, tabs.rgbCurve.getVisibility());
        assertEquals(2, tabs.redCurve.getCurvePoints().length);
    }
}
