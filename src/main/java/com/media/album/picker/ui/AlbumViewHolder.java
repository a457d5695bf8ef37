/*
 * Finds the cover, name and count views of an album row once, when the holder is made, so binding
 * code reuses them through the getters.
 */
package com.media.album.picker.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.common.base.BaseRecyclerAdapter;
import com.media.album.picker.R;

/** One row of the album list: cover, name and number of images. */
public final class AlbumViewHolder extends BaseRecyclerAdapter.ViewHolder {
    private final ImageView coverView;
    private final TextView nameView;
    private final TextView countView;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        // The row layout must hold these ids; a missing one leaves its field null, and its getter
        // then returns null.
        coverView = itemView.findViewById(R.id.iv_album_cover);
        nameView = itemView.findViewById(R.id.tv_album_name);
        countView = itemView.findViewById(R.id.tv_album_count);
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getCountView() {
        return countView;
    }
}
