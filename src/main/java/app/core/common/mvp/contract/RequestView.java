package app.core.common.mvp.contract;

import android.content.Context;

/** The screen a presenter works for. */
public interface RequestView {
    Context getContext();
}
