package app.ui.widget.list.mvp;

import android.content.Context;

/** The screen side of a presenter. */
public interface BaseView {
    Context getContext();
}
