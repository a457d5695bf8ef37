/*
 * Backs a row of text tabs, each bound to a presenter, and tracks which tab is selected. addItem
 * only appends and does not notify the list; clear and selection changes do. A tap updates the
 * selection, then calls onItemChanged with the tab's presenter and onItemSelected with the tapped
 * view. onResume forwards only to the selected presenter.
 */
package app.sticker;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.ui.presenter.Presenter;
import app.ui.session.UiSession;

/**
 * The portrait menu's list: one tab a presenter, titled by its session, one selected. A tap
 * selects the tab; the listeners hear the tab's presenter and its view.
 */
public class PortraitMenuAdapter extends RecyclerView.Adapter<PortraitMenuAdapter.Holder> {
    static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final List<Presenter> items = new ArrayList<>();
    /**
     * -1 means no tab is selected; clear returns to it.
     */
    private int selectedPosition = -1;
    private Consumer<Presenter> onItemChanged;
    private Consumer<View> onItemSelected;

    public void setOnItemChanged(Consumer<Presenter> listener) {
        onItemChanged = listener;
    }

    public void setOnItemSelected(Consumer<View> listener) {
        onItemSelected = listener;
    }

    public void addItem(Presenter presenter) {
        items.add(presenter);
    }

    public void clear() {
        items.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** -1 selects nothing; a position past the list leaves the selection as it is. */
    public void setSelectedPosition(int position) {
        // With three tabs, 3 and -2 are ignored, and selecting the current tab again skips the
        // redraw.
        if (position < -1 || position >= items.size() || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public Presenter getSelected() {
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    /** The selected tab's presenter shows again. */
    public void onResume() {
        Presenter selected = getSelected();
        if (selected != null) {
            selected.onResume();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        UiSession session = items.get(position).getSession();
        // A title string wins over a title resource; with neither, the text is cleared so a
        // recycled view does not keep an old title.
        if (session != null && session.title != null) {
            view.setText(session.title);
        } else if (session != null && session.titleRes != 0) {
            view.setText(session.titleRes);
        } else {
            view.setText(null);
        }
        view.setTextColor(position == selectedPosition ? Color.WHITE : Color.GRAY);
        view.setOnClickListener(v -> {
            // Reads the position at tap time instead of the bound position, since inserts or moves
            // can shift the holder; NO_POSITION means the holder is being removed.
            int at = holder.getBindingAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            // The listeners run even when the tapped tab was already selected.
            setSelectedPosition(at);
            if (onItemChanged != null) {
                onItemChanged.accept(items.get(at));
            }
            if (onItemSelected != null) {
                onItemSelected.accept(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
