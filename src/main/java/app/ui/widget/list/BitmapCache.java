/*
 * Keeps one extra footer row at the end of the list that shows the current LoadState, below the
 * data rows of the parent adapter. The last position gets view type Integer.MAX_VALUE. That type
 * is built as a CameraCallbacks holder and bound with onComplete, while other positions go to the
 * parent. addData and replaceData change getDataList() and then notify the RecyclerView.
 * setOnComplete rebinds only the footer.
 */
package app.ui.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 用于列表最后一项带有 "正在加载" 的适配器
 */
public abstract class BitmapCache<T> extends ItemAdapter<T> {

    /**
     * Change it through setOnComplete so that the footer row is redrawn.
     */
    public LoadState onComplete = LoadState.NONE;
    /**
     * Evaluated once, after the parent constructor runs, so it is true only if the data list
     * already held items at that point.
     */
    public boolean view = !getDataList().isEmpty();

    /**
     * This field, handler and pendingCallback are only stored and exposed through accessors; no
     * other method here reads them.
     */
    public Function0<Unit> pollState;

    public Function0<Unit> handler;
    public boolean pendingCallback;

    public final void setHandler(Function0<Unit> handler) {
        this.handler = handler;
    }

    public final Function0<Unit> getHandler() {
        return handler;
    }

    public final void setPollState(Function0<Unit> pollState) {
        this.pollState = pollState;
    }

    public final Function0<Unit> getPollState() {
        return pollState;
    }

    @Override
    public int getItemCount() {
        // The footer always counts, so an empty list still reports one item.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 data items the count is 4, so position 3 gets Integer.MAX_VALUE, the type
        // onCreateViewHolder checks for.
        return position == getItemCount() - 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach adds a new listener that holds this adapter.
        recyclerView.addOnScrollListener(new Analytics(this));
    }

    public final void addData(List<? extends T> data) {
        getDataList().addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemAdapter.ItemHolder holder, int position) {
        // The footer gets the load state instead of a data item.
        if (holder instanceof CameraCallbacks) {
            ((CameraCallbacks) holder).bind(onComplete);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public final boolean isView() {
        return view;
    }

    public void replaceData(List<? extends T> data, boolean isMore) {
        // Read before the list changes: the old footer position, equal to the old data size.
        int lastPosition = getItemCount() - 1;
        getDataList().clear();
        getDataList().addAll(data);
        if (isMore) {
            // Rows before the old footer keep their place; rows from there to the new footer are
            // inserted, or removed when the new list is shorter.
            int newLastPosition = getItemCount() - 1;
            if (newLastPosition >= lastPosition) {
                // With 3 old items and 5 new ones, lastPosition is 3 and newLastPosition is 5, so
                // 2 rows are inserted at position 3.
                notifyItemRangeInserted(lastPosition, newLastPosition - lastPosition);
            } else {
                // With 5 old items and 2 new ones, 3 rows are removed starting at position 2.
                notifyItemRangeRemoved(newLastPosition, lastPosition - newLastPosition);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 修改加载状态
     */
    public final void setOnComplete(LoadState onComplete) {
        // An unchanged state skips the footer rebind.
        if (this.onComplete != onComplete) {
            this.onComplete = onComplete;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public final void setPendingCallback(boolean pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    public final boolean isPendingCallback() {
        return pendingCallback;
    }

    public final LoadState getOnComplete() {
        return onComplete;
    }

    @Override
    public ItemAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAdapter.ItemHolder holder;
        if (viewType == Integer.MAX_VALUE) {
            Context context = parent.getContext();
            View footer = getLayoutInflater2(context).inflate(R.layout.loading_footer, parent, false);
            RecyclerView recyclerView = getRecyclerView();
            // A missing RecyclerView gives null, which fails instanceof, so the footer keeps its
            // inflated params.
            boolean isGrid = (recyclerView == null ? null : recyclerView.getLayoutManager()) instanceof StaggeredGridLayoutManager;
            if (!isGrid) {
                RecyclerView current = getRecyclerView();
                isGrid = (current == null ? null : current.getLayoutManager()) instanceof GridLayoutManager;
            }
            // 网格布局下底部加载项占满整行
            if (isGrid) {
                // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
                params.setFullSpan(true);
                footer.setLayoutParams(params);
            }
            holder = new CameraCallbacks(footer, this);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }
}
