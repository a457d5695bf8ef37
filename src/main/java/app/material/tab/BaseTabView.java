/*
 * Base for a bar of materials grouped by name: subclasses fill it through setTabData, and the page
 * hears taps through the MaterialTabListener kept in mListener. The gender-switch, clear, content
 * and bottom-tool hooks do nothing here, so a subclass overrides only the ones it shows.
 */
package app.material.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

import app.editor.ui.panel.material.model.CameraCallbacks;

/** A bar of materials under group names; the page listens through a MaterialTabListener. */
public abstract class BaseTabView extends FrameLayout {
    private MaterialTabListener mListener;

    public BaseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Default-argument form: mask 2 no attributes, 4 no style. */
    public BaseTabView(Context context, AttributeSet attrs, int defStyleAttr, int mask, Object marker) {
        // Mask bit 2 replaces the attributes with null and bit 4 replaces the style with 0; for
        // example, mask 6 calls the three-argument constructor with (context, null, 0).
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public MaterialTabListener getMListener() {
        return mListener;
    }

    public void setMListener(MaterialTabListener listener) {
        mListener = listener;
    }

    public abstract void setTabData(Map<String, ? extends List<CameraCallbacks>> map, List<String> sort,
            String defaultGroup, boolean useDefault);

    public void setExchangeGenderTitle(String title) {
    }

    public void setExchangeGenderVisible(boolean visible) {
    }

    public void clearTabs() {
    }

    public void setContentVisible(boolean visible) {
    }

    public void setBottomToolsVisible(boolean visible) {
    }
}
