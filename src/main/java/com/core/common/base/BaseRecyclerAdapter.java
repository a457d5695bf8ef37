/*
 * Holds its own copy of the items, replaced whole by updateData, and the count is that copy's
 * size. Creating and binding rows pass straight to the two abstract methods. Subclasses read an
 * item with getData and can share one cached inflater.
 */
package com.core.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over a list of items; subclasses create and bind the rows. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    private final List<T> data = new ArrayList<>();
    private LayoutInflater inflater;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public abstract ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(ViewHolder holder, int position);

    public LayoutInflater getLayoutInflater(Context context) {
        // Made from the first context passed and reused for every later call, whatever context
        // those pass.
        if (inflater == null) inflater = LayoutInflater.from(context);
        return inflater;
    }

    public T getData(int position) {
        // A position outside the list, such as -1 or size, gives null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void updateData(List<? extends T> items) {
        data.clear();
        // A null list just empties the adapter.
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
