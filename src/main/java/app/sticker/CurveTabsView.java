/*
 * Hosts four CurveView editors, one for the combined RGB curve and three single-channel curves,
 * with a tab bar choosing which editor is visible. Tab selections go through setSelectedIndex,
 * which uses selectedIndex and shownIndex to show the new curve and hide the old one. Edits from
 * any curve come back through the DeepLinkRouter callbacks. Each edit is stored on the currently
 * selected curve and forwarded to the registered ZoomCallback along with the selected index.
 */
package app.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import c.x.t.stl;

import com.solnotra.cameraaccts.R;

import java.util.ArrayList;

import app.ui.edit.curve.widget.tone.listener.DeepLinkRouter;
import app.sticker.ZoomCallback;
import app.ui.tabs.callback.AbstractRequest;
import app.gl.model.Vertex;
import app.core.geometry.point.PointUtils;

public class CurveTabsView extends LinearLayout implements DeepLinkRouter {
    public CurveView rgbCurve;
    public CurveView redCurve;
    public CurveView blueCurve;
    public CurveView blueCurve2;
    public stl tabBar;

    /**
     * Index of the curve that should be visible, from 0 to 3 in the same order as the tab labels.
     */
    public int selectedIndex = 0;
    /**
     * Index of the curve currently on screen, kept so the next switch knows which view to hide.
     */
    public int shownIndex = 0;

    public ZoomCallback touchListener;

    public void setITouchPointChangeListener(ZoomCallback listener) {
        this.touchListener = listener;
    }


    public CurveTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * The selected curve is shown before the previous one is hidden. If both indices were equal,
     * the same view would end up GONE, so callers must only call this after changing
     * selectedIndex.
     */
    public final void updateCurveVisibility() {
        // Show new curve
        setVisibleIfChanged(getCurveView(selectedIndex), View.VISIBLE);
        // Hide previously shown curve
        setVisibleIfChanged(getCurveView(shownIndex), View.GONE);
    }

    public final void initViews(Context context, @Nullable AttributeSet attrs) {
        LinearLayout.inflate(context, R.layout.a1w, this);

        rgbCurve = (CurveView) findViewById(R.id.au2);
        redCurve = (CurveView) findViewById(R.id.au1);
        blueCurve = (CurveView) findViewById(R.id.au0);
        blueCurve2 = (CurveView) findViewById(R.id.atz);

        tabBar = (stl) findViewById(R.id.arx);
        rgbCurve.setTouchToneListener(this);
        redCurve.setTouchToneListener(this);
        blueCurve.setTouchToneListener(this);
        blueCurve2.setTouchToneListener(this);

        // Only the three channel curves get a colour; rgbCurve keeps whatever colour CurveView
        // uses by default.
        redCurve.setCurveColor(0xffff0000);
        blueCurve.setCurveColor(0xff00ff00);
        blueCurve2.setCurveColor(0xff0000ff);

        tabBar.setOnTabSelectListener(new AbstractRequest() {
            @Override
            public void onTabSelect(int position) {
                CurveTabsView.selectFromTab(CurveTabsView.this, position);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        // The label order must match the indices used by getCurveView, so tab position 2 ("G")
        // maps to blueCurve.
        tabBar.setTabData(new String[]{"RGB", "R", "G", "B"});
    }

    public final void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;

            // Must run before shownIndex is updated. For example, switching from 0 to 2 shows
            // blueCurve and hides rgbCurve, then shownIndex becomes 2.
            updateCurveVisibility();

            // Update the cache
            this.shownIndex = this.selectedIndex;
        }
    }

    public final CurveView getCurveView(int index) {
        switch (index) {
            case 0:
                return rgbCurve;
            case 1:
                return redCurve;
            case 2:
                return blueCurve;
            case 3:
                return blueCurve2;
            // Any index outside 0 to 3 falls back to the RGB curve instead of returning null.
            default:
                return rgbCurve;
        }
    }

    public final void setVisibleIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


    public static void selectFromTab(CurveTabsView host, int position) {
        host.setSelectedIndex(position);
    }


    @Override
    public void onCurveChanged(Vertex[] curvePoints) {
        ArrayList<Vertex> points =
                PointUtils.toPointList(curvePoints);

        CurveView current = getCurveView(selectedIndex);
        current.setCurvePointList(points);

        if (touchListener != null) {
            touchListener.onCurveChanged(selectedIndex, curvePoints);
        }
    }

    @Override
    public void onCurveFinished(Vertex[] curvePoints) {
        ArrayList<Vertex> points =
                PointUtils.toPointList(curvePoints);

        CurveView current = getCurveView(selectedIndex);
        current.setCurvePointList(points);

        if (touchListener != null) {
            touchListener.onCurveChanged(selectedIndex, curvePoints);
        }
    }


    public void reset() {
        // Both the stored index and the tab bar are set to 0, so the visible curve and the
        // highlighted tab stay in step.
        setSelectedIndex(0);
        tabBar.setCurrentTab(0);
        rgbCurve.reset();
        redCurve.reset();
        blueCurve.reset();
        blueCurve2.reset();
    }
}
