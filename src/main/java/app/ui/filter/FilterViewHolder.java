/*
 * Shows one filter entry of a RecyclerView list. bind sets the title, marks the row selected from
 * the item's visible flag and lets the optional preview callback fill the image. recycle clears
 * the image and the tap handler that bind set, so a reused row keeps no old picture or tap.
 */
package app.ui.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.binding.EffectListItemBinding;
import app.camera.promotion.impl.data.listener.FilterOption;
import app.camera.promotion.impl.data.listener.ResultCallback;
import app.camera.promotion.impl.data.model.PromotionState;

/**
 * A filter of the list: its picture (from the host's callback) and name; the selected one is
 * marked, a tap tells the option listener.
 */
public class FilterViewHolder extends RecyclerView.ViewHolder {
    private final EffectListItemBinding binding;
    private final FilterOption optionListener;
    private final ResultCallback preview;

    public FilterViewHolder(View itemView, FilterOption optionListener, ResultCallback preview) {
        super(itemView);
        this.binding = EffectListItemBinding.bind(itemView);
        this.optionListener = optionListener;
        this.preview = preview;
    }

    public void bind(int position, PromotionState item) {
        binding.text.setText(item.title);
        itemView.setSelected(item.visible);
        if (preview != null) {
            preview.onBindPreview(binding.image, item);
        }
        itemView.setOnClickListener(v -> {
            if (optionListener != null) {
                // The position is read when the tap happens, so a row that moved after binding
                // reports where it is now; it can be RecyclerView.NO_POSITION while the row is
                // being removed.
                optionListener.onFilterSelected(getBindingAdapterPosition(), item);
            }
        });
    }

    public void recycle() {
        binding.image.setImageDrawable(null);
        itemView.setOnClickListener(null);
    }
}
