/*
 * Tells a PagingHost whether a RecyclerView is scrolling. Every scroll-state change calls
 * PagingHost.setScrolling with that host, so the host must be given at construction and then added
 * to the RecyclerView.
 */
package app.recommend.dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.PagingHost;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final PagingHost host;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is SCROLL_STATE_IDLE, so dragging (1) and settling (2) both pass true, and only
        // idle passes false.
        PagingHost.setScrolling(host, newState != 0);
    }

    public ScrollStateListener(PagingHost host) {
        super();
        this.host = host;
    }
}
