/*
 * Finds the row's children by type each time they are needed and keeps no references to them. The
 * checked state and its listener go to the first CompoundButton child, and the label colour goes
 * to the first TextView that is not a CompoundButton.
 */
package app.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A settings row with a label (its first TextView child) and a switch (its CompoundButton child). */
public class SettingSwitch extends RelativeLayout {
    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks the children in order and returns the first one that is an instance of the type, or
     * null when none is.
     */
    private <T extends View> T child(Class<T> type) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    private CompoundButton button() {
        return child(CompoundButton.class);
    }

    public void setChecked(boolean checked) {
        button().setChecked(checked);
    }

    public boolean isChecked() {
        return button().isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        button().setOnCheckedChangeListener(listener);
    }

    public void setLeftTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // A CompoundButton is itself a TextView, so it is skipped here to reach the label.
            if (c instanceof TextView && !(c instanceof CompoundButton)) {
                ((TextView) c).setTextColor(color);
                return;
            }
        }
    }
}
