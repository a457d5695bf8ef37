package com.filter.camera.lite.puzzle.pager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.nativead.NativeAdBean;

/** What a page of album tabs asks its adapter: the cells of page index, their views and taps. */
public interface AbstractRequest {
    /** 1 for an ad cell, 0 for a photo, -1 for none. */
    int getCellType(int index, int editIndex);

    RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int shapeId);

    void bindItem(int position, int shapeId, RecyclerView.ViewHolder holder);

    /** Loads the cells of page position. */
    void onItemRecycled(int position);

    void addNativeAd(int position, int shapeId, NativeAdBean myNativeAd);

    /** A tap on cell itemNum of page itemStart. */
    void removeItems(int itemStart, int itemNum);

    /** The number of cells of page position. */
    int getItemType(int position);

    void updateNativeAd(int position, int shapeId, NativeAdBean myNativeAd, boolean flag);
}
