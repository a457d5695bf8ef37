package app.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame of a page's loading ring. */
public class CircleProgressLayout extends FrameLayout {
    public CircleProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
