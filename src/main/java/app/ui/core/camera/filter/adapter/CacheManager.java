package app.ui.core.camera.filter.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The camera bars' filter list adapter type: the reduced bottom bar refreshes the list through it.
 */
public abstract class CacheManager<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
