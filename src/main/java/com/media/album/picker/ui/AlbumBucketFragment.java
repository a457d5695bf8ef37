/*
 * Hosts the bucket list in a RecyclerView and forwards its configuration to AlbumBucketAdapter.
 * initView reads the initial buckets and the selected id from the fragment arguments, creates the
 * adapter, and then pushes the selection, data and both callbacks into it. Callbacks are copied to
 * the adapter only inside initView, so setPollState and setPendingCallback must run before it;
 * later calls change only this fragment's fields. setAlbums replaces the list only while the
 * fragment is added and has an adapter.
 */
package com.media.album.picker.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.core.common.base.BaseFragment;
import com.core.common.base.BaseRecyclerAdapter;
import com.media.album.picker.R;
import com.media.album.picker.model.AlbumBucket;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AlbumBucketFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public AlbumBucketAdapter adapter;
    public Function2<? super Boolean, ? super Integer, Unit> pollState;
    public Function1<? super Long, Boolean> pendingCallback;
    public long selectedId = -1L;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinding when the fragment is shown re-asks pendingCallback for every row, so the
        // enabled and dimmed states are refreshed.
        if (!hidden) {
            RecyclerView.Adapter currentAdapter = adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void setPendingCallback(Function1<? super Long, Boolean> handler) {
        pendingCallback = handler;
    }

    public final void setAlbums(List<? extends AlbumBucket> d) {
        // Data arriving before the fragment is attached, or before initView has created the
        // adapter, is dropped rather than kept for later.
        if (isAdded()) {
            BaseRecyclerAdapter currentAdapter = adapter;
            if (currentAdapter != null) {
                currentAdapter.updateData(d);
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.album_bucket_list);
        Bundle arguments = getArguments();
        RecyclerView view = null;
        ArrayList d;
        if (arguments == null) {
            d = null;
        } else {
            d = arguments.getParcelableArrayList("key_album_bucket_bundle");
        }
        // A missing arguments bundle or list becomes an empty list, so updateData below never
        // receives null.
        if (d == null) {
            d = new ArrayList<>();
        }
        Bundle selectArguments = getArguments();
        Long selectId;
        if (selectArguments == null) {
            selectId = null;
        } else {
            selectId = selectArguments.getLong("key_album_bucket_id_SELECT");
        }
        long id;
        // Without a selection id, the first bucket's id is used, or -1 for an empty list, which
        // leaves the adapter's position-0 rule to choose later.
        if (selectId == null) {
            AlbumBucket first = (AlbumBucket) (d.isEmpty() ? null : d.get(0));
            id = first == null ? -1L : first.getId();
        } else {
            id = selectId;
        }
        selectedId = id;
        RecyclerView found = (RecyclerView) findViewById(R.id.rv_album_bucket);
        // If the layout has no such view, adapter stays null and the whole configuration block
        // below is skipped.
        if (found != null) {
            AlbumBucketAdapter bucketAdapter = adapter = new AlbumBucketAdapter();
            found.setAdapter(bucketAdapter);
            view = found;
        }
        recyclerView = view;
        AlbumBucketAdapter bucketAdapter = adapter;
        if (bucketAdapter != null) {
            // Pushing the id here means the adapter's own position-0 default applies only when
            // this id is -1.
            bucketAdapter.setSelectedId(selectedId);
            bucketAdapter.updateData(d);
            bucketAdapter.setOnComplete(getPollState());
            bucketAdapter.setPendingCallback(getPendingCallback());
        }
    }

    public final void setPollState(Function2<? super Boolean, ? super Integer, Unit> pollState) {
        this.pollState = pollState;
    }

    public final Function2<Boolean, Integer, Unit> getPollState() {
        return (Function2<Boolean, Integer, Unit>) pollState;
    }

    public final Function1<Long, Boolean> getPendingCallback() {
        return (Function1<Long, Boolean>) pendingCallback;
    }
}
