package c.x.r;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout a list row of the simplify panel is laid out in.
 */
public class rarl extends RelativeLayout {
    public rarl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
