/*
 * A full-size frame that shows one text message over the screen. It inflates its layout into
 * itself, tints its background and starts invisible; showMessage sets the text from a string
 * resource and shows the frame, and hide removes it. While it is visible, it consumes every touch
 * that reaches it.
 */
package app.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solnotra.cameraaccts.R;

public class MessageOverlay extends FrameLayout {
    public TextView messageText;

    public MessageOverlay(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageOverlay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.up, this);

        setBackgroundColor(getResources().getColor(R.color.h5));
        setVisibility(INVISIBLE);

        messageText = findViewById(R.id.b04);
    }

    public void hide() {
        // Uses GONE rather than the INVISIBLE set at construction, so a hidden overlay also takes
        // no layout space.
        setVisibility(GONE);
    }

    public void showMessage(int resId) {
        messageText.setText(resId);
        setVisibility(VISIBLE);
    }

    // Swallows touches while the overlay is shown.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getVisibility() == VISIBLE) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
