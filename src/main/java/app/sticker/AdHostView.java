/*
 * An image view that keeps a bitmap apart from what it shows: setImage only stores the bitmap, and
 * refresh puts it on screen. Each finger-down is reported to the down listener before the normal
 * touch handling runs.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** Shows a result picture; a finger put down on it is told to the down listener. */
public class AdHostView extends AppCompatImageView {
    public interface OnDownListener {
        void onDown();
    }

    private Bitmap image;
    private OnDownListener downListener;

    public AdHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownListner(OnDownListener listener) {
        downListener = listener;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /** Shows the picture last set. */
    public void refresh() {
        setImageBitmap(image);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first finger going down is reported. The event is still passed on, so clicks
        // and other handling work as usual.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && downListener != null) downListener.onDown();
        return super.onTouchEvent(event);
    }
}
