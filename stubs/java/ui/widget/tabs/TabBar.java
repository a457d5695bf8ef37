package ui.widget.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.camera.widget.tab.OnTabSelectListener;
import app.camera.widget.tab.TabItem;

/**
 * Stand-in for a tab layout library (renamed in the first commit): a row of text tabs; the
 * picked one is shown bold, the first starts picked; picking a tab (or picking it again) tells the
 * listener its position.
 */
public class TabBar extends LinearLayout {
    private OnTabSelectListener listener;
    private int current;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<TabItem> tabs) {
        removeAllViews();
        current = 0;
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 16, 24, 16);
            tab.setOnClickListener(v -> select(position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        render();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        if (position == current) {
            if (listener != null) listener.onTabReselect(position);
            return;
        }
        current = position;
        render();
        if (listener != null) listener.onTabSelect(position);
    }

    private void render() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
