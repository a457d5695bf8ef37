/*
 * Binds a list of PromotionState entries to filter rows in a RecyclerView. Each row gets a
 * FilterViewHolder built from one item layout and handed the option listener and result callback.
 * Selection lives in each entry's visible flag: selectById marks the matching entries,
 * clearSelected unsets all of them, and each then refreshes every row. The list is kept by
 * reference, so a caller that changes it must call one of the notify methods for the rows to
 * update.
 */
package app.ui.filter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ads.nativead.sdk.res.layout;
import app.camera.promotion.impl.data.listener.FilterOption;
import app.camera.promotion.impl.data.listener.ResultCallback;
import app.camera.promotion.impl.data.model.PromotionState;

public class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

    public List<PromotionState> items;
    public FilterOption optionListener;
    public ResultCallback dialog;


    public FilterAdapter(List<PromotionState> items, FilterOption optionListener, ResultCallback resultCallback) {
        this.items = items;
        this.optionListener = optionListener;
        this.dialog = resultCallback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps onBindViewHolder from ever reading it.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onViewRecycled(FilterViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FilterViewHolder(inflater.inflate(layout.item_operation_ui_filter_view, parent, false), optionListener, dialog);
    }

    public void notifyItemsChanged() {
        if (items != null) {
            // Passes Boolean false as the payload. Only the two-argument onBindViewHolder is
            // overridden, so each row in the range is rebound in full.
            notifyItemRangeChanged(0, items.size(), false);
        }
    }


    public void clearSelected() {
        // Skipped when the list is null or empty, so no refresh is requested then.
        if (items != null && items.size() > 0) {
            for (PromotionState state : items) {
                if (state != null && state.visible) {
                    state.visible = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    public int selectById(int id) {
        int position = 0;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                PromotionState state = items.get(i);
                if (state != null) {
                    // Matching entries are marked and all others cleared, while null entries are
                    // left alone. With ids 5, 7, 9 and id 7, only index 1 becomes visible and 1 is
                    // returned.
                    if (state.promotionId == id) {
                        position = i;
                        state.visible = true;
                    } else {
                        state.visible = false;
                    }
                }
            }
            notifyDataSetChanged();
        }
        // 0 is returned when index 0 matches, when nothing matches and when the list is empty.
        // With duplicate ids every match is marked, but the last index is returned.
        return position;
    }
}
