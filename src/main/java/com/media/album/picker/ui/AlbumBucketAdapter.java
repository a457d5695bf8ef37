/*
 * Renders album buckets as list rows showing a cover, a count and a name, and dims each row
 * according to whether it is enabled and selected. For each bucket, bindItemViewHolder asks
 * pendingCallback whether its id is enabled, picks an alpha, and sends clicks through
 * onItemClicked. A click on an enabled row moves selectedId to that bucket, rebinds every row so
 * their alphas update, and passes onComplete whether the selection changed along with the row
 * position. If no id is selected yet (-1), the item bound at position 0 becomes selected.
 */
package com.media.album.picker.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import com.core.common.base.BaseRecyclerAdapter;
import com.core.common.ext.ImageLoader;
import com.media.album.picker.R;
import com.media.album.picker.model.AlbumBucket;
import com.media.album.picker.util.BucketNames;

import app.common.base.core.device.DisplayUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlbumBucketAdapter extends BaseRecyclerAdapter<AlbumBucket> {
    public Function1<? super Long, Boolean> pendingCallback;
    public Function2<? super Boolean, ? super Integer, Unit> onComplete;
    public long selectedId = -1L;

    /**
     * Disabled rows ignore clicks entirely. Otherwise the old id is compared before it is
     * overwritten, so the callback can tell a re-tap of the current bucket (false) from a new
     * choice (true).
     */
    public static final void onItemClicked(boolean isEnabled, AlbumBucketAdapter adapter, AlbumBucket data, int position, View view) {
        if (!isEnabled) {
            return;
        }
        boolean isDifferentSelection = adapter.selectedId != data.getId();
        adapter.selectedId = data.getId();
        // A full rebind is needed because both the previously selected row and the new one change
        // alpha.
        adapter.notifyDataSetChanged();
        Function2<Boolean, Integer, Unit> callback = adapter.getOnComplete();
        if (callback != null) {
            callback.invoke(isDifferentSelection, position);
        }
    }

    /**
     * Only the prefix of the default locale's language code is checked, so any language code
     * starting with "zh" passes. The result decides whether names go through BucketNames.
     */
    public final boolean isChineseLanguage() {
        String language = DisplayUtils.getDefaultLocale().getLanguage();
        return language.startsWith("zh");
    }

    @Override
    public BaseRecyclerAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = getLayoutInflater(context).inflate(R.layout.album_list_item, parent, false);
        return new AlbumViewHolder(view);
    }

    public final void setOnComplete(Function2<? super Boolean, ? super Integer, Unit> onComplete) {
        this.onComplete = onComplete;
    }

    public final Function1<Long, Boolean> getPendingCallback() {
        return (Function1<Long, Boolean>) pendingCallback;
    }

    @Override
    public void bindItemViewHolder(BaseRecyclerAdapter.ViewHolder viewHolder, int position) {
        AlbumBucket data = getData(position);
        if (data == null) {
            return;
        }

        // This default writes adapter state during binding, so the first row's own alpha, computed
        // below, already treats it as selected.
        if (selectedId == -1L && position == 0) {
            selectedId = data.getId();
        }

        if (!(viewHolder instanceof AlbumViewHolder)) {
            return;
        }
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        Function1<Long, Boolean> callback = getPendingCallback();
        // Only an explicit false from the callback disables the bucket
        boolean isEnabled = !Objects.equals(callback != null ? callback.invoke(Long.valueOf(data.getId())) : null,
                Boolean.FALSE);
        // There are three alpha levels: 0.15 for disabled, 1.0 for selected, and 0.4 for enabled
        // but unselected. For example, an enabled row with id 3 while selectedId is 7 gets 0.4.
        float opacity;
        if (!isEnabled) {
            opacity = 0.15F;
        } else if (selectedId == data.getId()) {
            opacity = 1.0F;
        } else {
            opacity = 0.4F;
        }

        ImageView coverView = holder.getCoverView();
        if (coverView != null) {
            // 88 is the mask of parameters left at their defaults
            ImageLoader.loadImage(coverView, data.getCoverPath(),
                    R.drawable.shape_album_cover_placeholder, 0, null, false, false, 88, null);
            // The cover dims only when the row is disabled; enabled rows keep a full-opacity
            // cover, while the count and name always take the computed opacity.
            coverView.setAlpha(!isEnabled ? opacity : 1.0F);
        }

        TextView countView = holder.getCountView();
        if (countView != null) {
            countView.setText(String.valueOf(data.getCount()));
            countView.setAlpha(opacity);
        }

        String albumName;
        // BucketNames is consulted only for these locales, and the raw bucket name is used
        // whenever it returns null.
        if (isChineseLanguage()) {
            albumName = BucketNames.INSTANCE.getDisplayName(data.getBucketName());
            if (albumName == null) {
                albumName = data.getBucketName();
            }
        } else {
            albumName = data.getBucketName();
        }

        TextView nameView = holder.getNameView();
        if (nameView != null) {
            nameView.setText(albumName);
            nameView.setAlpha(opacity);
        }

        // The listener captures isEnabled and position at bind time, so a changed callback answer
        // takes effect only after the next rebind.
        holder.itemView.setOnClickListener(view -> onItemClicked(isEnabled, this, data, position, view));
    }

    public final void setSelectedId(long value) {
        selectedId = value;
    }

    public final Function2<Boolean, Integer, Unit> getOnComplete() {
        return (Function2<Boolean, Integer, Unit>) onComplete;
    }

    public final void setPendingCallback(Function1<? super Long, Boolean> handler) {
        pendingCallback = handler;
    }
}
