/*
 * Shows a list of AdBanner items in a RecyclerView: each row is a padded TextView with the item's
 * label, and a tap on a row calls the click function with that row's item. The list is kept as
 * passed in, so a caller that changes it must notify the adapter itself.
 */
package app.camera.cutout.feature.edit.result.panel.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.camera.cutout.feature.edit.result.panel.AdBanner;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The result panel's list: one label per item; a tap hands the item to the click function. */
public class ResultCallback extends RecyclerView.Adapter<ResultCallback.Holder> {
    private final Context context;
    private final List<AdBanner> items;
    private final Function1<AdBanner, Unit> onClick;

    public ResultCallback(Context context, List<AdBanner> items, Function1<AdBanner, Unit> onClick) {
        this.context = context;
        this.items = items;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView label = new TextView(context);
        // The padding is in raw pixels, not dp, so the same numbers look smaller on denser
        // screens.
        label.setPadding(32, 24, 32, 24);
        return new Holder(label);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AdBanner item = items.get(position);
        ((TextView) holder.itemView).setText(item.label);
        // The listener is set again on each bind because a recycled holder is bound to other
        // positions; the lambda captures the item of this position.
        holder.itemView.setOnClickListener(v -> onClick.invoke(item));
    }

    @Override
    public int getItemCount() {
        // A null list shows as no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(TextView itemView) {
            super(itemView);
        }
    }
}
