package app.sticker;

import android.content.Context;
import android.util.AttributeSet;

/** The spinner over the camera result while a save runs. */
public class AdLoader extends CircleProgressBar {
    public AdLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dismiss() {
        hide();
    }
}
