package app.media.core.core.style;

import android.graphics.Color;

/** Stand-in for the picture-selector library's title bar style. */
public final class BaseFragment {
    public int backgroundColor = Color.WHITE;
    public boolean hideCancelButton;
    public int backIcon;
    public int arrowIcon;
    public int titleColor = Color.BLACK;
    public int cancelTextColor = Color.DKGRAY;
    public boolean showDivider;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setHideCancelButton(boolean hide) {
        hideCancelButton = hide;
    }

    public void setBackIcon(int resId) {
        backIcon = resId;
    }

    public void setArrowIcon(int resId) {
        arrowIcon = resId;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setShowDivider(boolean show) {
        showDivider = show;
    }
}
