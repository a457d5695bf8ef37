/*
 * Lists ResultItem tabs at a fixed width and tracks one selected position. The selection decides
 * each tab's title colour and background. Clicking a tab selects it, rebinds every row, then
 * passes its item to the click function.
 */
package app.ui.resulttap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import app.reward.ui.feature.module.R;
import app.reward.ui.feature.module.page.result.ResultItem;
import app.common.base.core.device.DisplayUtils;
import app.ui.widget.list.ItemAdapter;

import lib.context.core.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 顶部结果 tab 列表 Adapter
 */
public final class ResultTapAdapter extends ItemAdapter<ResultItem> {

    /**
     * Starts at 0, so the first tab shows as selected before any click. It is not checked against
     * the item count.
     */
    public int selectedPosition;
    public Function1<? super ResultItem, Unit> itemClickListener2;
    public float itemWidth;

    public ResultTapAdapter() {
        float screenWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext());
        // Fits about three and a half items across the screen after 80 dp is reserved. For
        // example, a 1080 px screen at density 3 gives (1080 - 240) / 3.5 = 240 px per item.
        itemWidth = (screenWidth - DisplayUtils.dpToPx(AppContextHolder.getContext(), 80f)) / 3.5f;
    }

    public final void setItemClickListener(Function1<? super ResultItem, Unit> itemClickListener2) {
        this.itemClickListener2 = itemClickListener2;
    }

    @Override
    public ItemAdapter.ItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View inflate = getLayoutInflater2(context).inflate(R.layout.item_header_result_tap, parent, false);
        // The width is truncated to int and written into the params the parent produced during
        // inflate.
        inflate.getLayoutParams().width = (int) itemWidth;
        return new ResultTapViewHolder(inflate);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void bindItemViewHolder(ItemAdapter.ItemHolder viewHolder, int position) {
        ResultItem data = getData(position);
        // Positions without data are left unbound.
        if (data == null) return;

        // Holders of any other type are skipped.
        ResultTapViewHolder holder = (ResultTapViewHolder) (viewHolder instanceof ResultTapViewHolder ? viewHolder : null);
        if (holder != null) {
            // The selected tab gets colorPrimary; the others get color_666666.
            int colorId = ((getSelectedPosition() == position) ? R.color.colorPrimary : R.color.color_666666);

            TextView titleView = holder.getTitleView();
            if (titleView != null) {
                titleView.setText(data.getName());
                titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), colorId));
            }

            ImageView imageView = holder.getImageView();
            if (imageView != null) {
                // Glide loads whatever onComplete returns. Using the item view keeps the request
                // tied to that view.
                Glide.with(holder.itemView).load(data.onComplete()).into(imageView);
            }

            int bgResId = (getSelectedPosition() == position) ? R.drawable.bg_header_tap_selected : R.drawable.age_fusion_origin_bg;

            View rootView = holder.getRootView();
            if (rootView != null) {
                rootView.setBackgroundResource(bgResId);
                // The click captures the position and data from this bind. notifyDataSetChanged
                // redraws every row so the previously selected tab loses its highlight. The
                // listener runs last.
                rootView.setOnClickListener(view ->  {
                    setSelectedPosition(position);
                    notifyDataSetChanged();
                    Function1<ResultItem, Unit> listener = getItemClickListener2();
                    if (listener != null) {
                        listener.invoke(data);
                    }
                });
            }
        }
    }

    public final Function1<ResultItem, Unit> getItemClickListener2() {
        // The cast is unchecked, but passing a ResultItem is valid for any function that accepts a
        // supertype of ResultItem.
        return (Function1<ResultItem, Unit>) this.itemClickListener2;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int selectedPosition) {
        // This does not refresh rows, so callers outside the click handler must notify the adapter
        // themselves.
        this.selectedPosition = selectedPosition;
    }
}
