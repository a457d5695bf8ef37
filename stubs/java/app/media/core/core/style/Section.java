package app.media.core.core.style;

import android.graphics.Color;

/** Stand-in for the picture-selector library's bottom bar style. */
public final class Section {
    public int backgroundColor = Color.WHITE;
    public int textColor = Color.GRAY;
    public int selectedTextColor = Color.BLACK;
    public boolean countVisible = true;
    public int countTextColor = Color.BLACK;
    public int hintTextColor = Color.GRAY;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setCountVisible(boolean visible) {
        countVisible = visible;
    }

    public void setCountTextColor(int color) {
        countTextColor = color;
    }

    public void setHintTextColor(int color) {
        hintTextColor = color;
    }
}
