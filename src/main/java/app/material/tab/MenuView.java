/*
 * Adapter for the bar's material cells: updateData replaces the list, select marks one item and
 * rebinds every cell, and a tap both selects the item and reports its position and the item to
 * onSelect. Selection compares by reference, so an item with equal content that is a different
 * object is not shown as selected.
 */
package app.material.tab;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.util.DimenUtils;
import app.editor.ui.panel.material.model.CameraCallbacks;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The materials of the bar, one cell each; a tap selects it and tells onSelect. */
public final class MenuView extends RecyclerView.Adapter<MenuView.Holder> {
    private final List<CameraCallbacks> items = new ArrayList<>();
    private CameraCallbacks selected;
    private Function2<? super Integer, ? super CameraCallbacks, Unit> onSelect;

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    public void setOnSelect(Function2<? super Integer, ? super CameraCallbacks, Unit> onSelect) {
        this.onSelect = onSelect;
    }

    public void updateData(List<CameraCallbacks> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Linear search that returns the first item with this name, or -1 when none matches. The name
     * must not be null, because equals is called on it.
     */
    public int indexOfName(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getName())) return i;
        }
        return -1;
    }

    public void select(CameraCallbacks item) {
        selected = item;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell is a plain centred TextView of 80 by 64 dp, built in code with no layout file.
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new RecyclerView.LayoutParams(DimenUtils.dp(80), DimenUtils.dp(64)));
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CameraCallbacks item = items.get(position);
        holder.name.setText(item.getName());
        holder.name.setSelected(item == selected);
        // The first colour marks the selected item and the second marks every other cell.
        holder.name.setBackgroundColor(item == selected ? 0xFFFFD76A : 0xFFF2F2F2);
        holder.name.setOnClickListener(v -> {
            // The position is read when the tap happens rather than taken from the bind, so it
            // stays right after items move. NO_POSITION means the holder is leaving the list, and
            // the tap is dropped.
            int at = holder.getBindingAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            select(items.get(at));
            if (onSelect != null) onSelect.invoke(at, items.get(at));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
