/*
 * Starts paging from scroll events. On each scroll it reads the adapter's load state, and when no
 * load is running and more data may come, it checks whether the last visible row is the adapter's
 * last item; if so it calls the adapter's poll callback to fetch the next page.
 */
package app.ui.widget.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Asks a {@link BitmapCache} for its next page once its loading footer scrolls into view, unless a
 * load is running or everything is loaded.
 */
final class Analytics extends RecyclerView.OnScrollListener {
    private final BitmapCache<?> adapter;

    Analytics(BitmapCache<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LoadState state = adapter.getOnComplete();
        // These states mean a load is running or nothing more will come; returning here stops
        // repeated scroll events from starting a second load.
        if (state == LoadState.LOADING || state == LoadState.COMPLETE || state == LoadState.NO_DATA) return;
        Function0<Unit> pollState = adapter.getPollState();
        // The last index is the item count minus one, so with 20 items the callback fires only
        // once position 19 is visible.
        if (pollState != null && lastVisiblePosition(recyclerView.getLayoutManager()) == adapter.getItemCount() - 1) {
            pollState.invoke();
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            // A staggered grid reports one last position per span, and the largest is kept; spans
            // ending at 17 and 19 give 19. Passing null lets the manager make the array.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Any other layout manager gives NO_POSITION, which never equals the last index of a list
        // that has items.
        return RecyclerView.NO_POSITION;
    }
}
