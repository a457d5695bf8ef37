/*
 * A frame that starts hidden and, when shown, centres an indeterminate spinner over the page.
 * Being clickable, it consumes taps while visible, so the content below does not get them.
 */
package app.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A spinning ring over the page while something loads; it takes the touches meanwhile. */
public class CircleProgressBar extends CircleProgressLayout {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Both GONE and INVISIBLE count as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
