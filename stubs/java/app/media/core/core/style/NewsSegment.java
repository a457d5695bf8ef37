package app.media.core.core.style;

import android.graphics.Color;

/** Stand-in for the picture-selector library's main style: system bars and the cells' check marks. */
public final class NewsSegment {
    public int statusBarColor = Color.WHITE;
    public boolean darkStatusBar;
    public int checkedTextColor = Color.BLACK;
    public int uncheckedTextColor = Color.WHITE;
    public int navigationBarColor = Color.WHITE;

    public void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    public void setDarkStatusBar(boolean dark) {
        darkStatusBar = dark;
    }

    public void setCheckedTextColor(int color) {
        checkedTextColor = color;
    }

    public void setUncheckedTextColor(int color) {
        uncheckedTextColor = color;
    }

    public void setNavigationBarColor(int color) {
        navigationBarColor = color;
    }
}
