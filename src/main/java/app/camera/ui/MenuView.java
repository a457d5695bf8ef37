/*
 * Shows the user's works as a scrolling list with pull-to-refresh, paging and an empty state, and
 * opens the photo screen from three views. onBindingCreated sets up the adapter, scroll listener
 * and click handlers, then creates the view model and observes its five LiveData streams.
 * Refreshed pages replace the adapter's items, while further pages are appended to them. The
 * canLoadMore flag is shared by the scroll listener and the observers: it is cleared when a page
 * is requested or no more data is signalled, and set again when the loading state changes.
 */
package app.camera.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

import app.sticker.TakePhotoActivity;

import app.base.BaseBindingFragment;
import app.camera.ui.adapter.WorksAdapter;
import app.camera.binding.AppWorksFragmentBinding;
import app.core.bridge.nav.NavigationHelper;

import noncommercial.camera.vm.WorkViewModel;

public final class MenuView extends BaseBindingFragment<AppWorksFragmentBinding> {
    /**
     * Shared holder for newInstance, which only returns a new fragment with no arguments.
     */
    public static final Companion Companion = new Companion();

    public WorkViewModel viewModel;
    public WorksAdapter adapter;
    /**
     * Starts true so the first scroll near the end can request a page.
     */
    public boolean canLoadMore = true;

    @Override
    public void onResume() {
        super.onResume();
        // Each visit reads the first page again (MainActivity.refreshContent), so a work saved
        // meanwhile shows on top; nothing happens until onBindingCreated has created the view model.
        NavigationHelper.INSTANCE.notifyMainActivity(getActivity());
    }

    @Override
    public AppWorksFragmentBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        AppWorksFragmentBinding inflate = AppWorksFragmentBinding.inflate(inflater);
        return inflate;
    }

    /**
     * All three click handlers route here; requireContext throws if the fragment is not attached.
     */
    public final void launchCamera() {
        TakePhotoActivity.Companion cacheManager = TakePhotoActivity.Companion;
        Context requireContext = requireContext();
        cacheManager.start(requireContext);
    }

    /**
     * A null adapter counts as empty. In that case the state layout is shown (0 is View.VISIBLE)
     * and the list is hidden (8 is View.GONE).
     */
    public final void updateEmptyState() {
        WorksAdapter worksAdapter = this.adapter;
        Collection items = worksAdapter == null ? null : worksAdapter.getItems();
        boolean isEmpty = items == null || items.isEmpty();
        getBinding().stateLayout.setVisibility(isEmpty ? 0 : 8);
        getBinding().recyclerView.setVisibility(isEmpty ? 8 : 0);
    }

    /**
     * Does nothing before onBindingCreated has created the view model, or if the fragment had no
     * activity then.
     */
    public final void loadWorks() {
        if (viewModel != null) {
            viewModel.loadDataWorks();
        }
    }

    @Override
    public void onBindingCreated(AppWorksFragmentBinding binding, Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            this.adapter = new WorksAdapter(activity);

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            binding.recyclerView.setAdapter(this.adapter);

            // Load the next page once the list has stopped scrolling near its end.
            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs once when scrolling
                    // stops, not on every scrolled pixel.
                    if (newState == 0) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager 
                            ? (LinearLayoutManager) layoutManager : null;
                        Integer lastVisibleItemPosition = linearLayoutManager == null 
                            ? null : linearLayoutManager.findLastCompletelyVisibleItemPosition();

                        int totalItemCount = adapter == null ? 0 : adapter.getItemCount();
                        if (totalItemCount > 0) {
                            Integer itemCount = adapter == null ? null : adapter.getItemCount();
                            // With 20 items the threshold is 17, so a last fully visible position
                            // of 17, 18 or 19 triggers a load. A missing LinearLayoutManager
                            // yields position 0, which only passes when there are three items or
                            // fewer.
                            int threshold = itemCount == null ? 0 : itemCount.intValue() - 3;
                            int itemCount2 = adapter == null ? 0 : adapter.getItemCount();
                            int lastPosition = lastVisibleItemPosition == null ? 0 : lastVisibleItemPosition.intValue();

                            Boolean shouldLoadMore = threshold <= lastPosition && lastPosition <= itemCount2;
                            // The flag is cleared before the request so further idle events during
                            // loading do not ask for the same page again. It is set again only by
                            // a loading-state change.
                            if (shouldLoadMore && canLoadMore) {
                                canLoadMore = false;
                                loadWorks();
                            }
                        }
                    }
                }
            });


            binding.buttonText.setOnClickListener(v -> onButtonClick());
            binding.cameraView.setOnClickListener(v -> onCameraViewClick());
            binding.cameraResidentView.setOnClickListener(v -> onResidentViewClick());

            binding.refreshLayout.setOnRefreshListener(this::onRefresh);

            // The view model is created after the listeners. onRefresh and loadWorks therefore
            // guard against it still being null.
            viewModel = new WorkViewModel(activity);

            LiveData data = viewModel.getRefreshedWorks();
            if (data != null) {
                // Observing with the fragment as LifecycleOwner delivers updates only while it is
                // started, and removes the observers when it is destroyed.
                data.observe(this, (Observer<ArrayList>) list -> onRefreshedWorks(list));
            }

            LiveData data3 = viewModel.getWorksList();
            if (data3 != null) {
                data3.observe(this, (Observer<ArrayList>) list -> onMoreWorks(list));
            }

            LiveData data5 = viewModel.getNoMoreData();
            if (data5 != null) {
                data5.observe(this, (Observer<Boolean>) flag -> onNoMoreData(flag));
            }

            LiveData data7 = viewModel.getLoading();
            if (data7 != null) {
                data7.observe(this, (Observer<Boolean>) flag -> onLoadingChanged(binding, flag));
            }

            LiveData data9 = viewModel.getErrorState();
            if (data9 != null) {
                data9.observe(this, (Observer<Boolean>) flag -> onErrorStateChanged(binding, flag));
            }
        }
    }

    private void onButtonClick() {
        launchCamera();
    }

    private void onCameraViewClick() {
        launchCamera();
    }

    private void onResidentViewClick() {
        launchCamera();
    }

    private void onRefresh() {
        if (viewModel != null) {
            viewModel.refreshData();
        }
    }

    /**
     * Clearing and then adding replaces the whole list, hence the full notifyDataSetChanged rather
     * than a ranged notify.
     */
    private void onRefreshedWorks(ArrayList worksList) {
        if (adapter != null) {
            adapter.getItems().clear();
            adapter.getItems().addAll(worksList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the next page after the existing items. An empty page leaves the items as they are
     * but still redraws.
     */
    private void onMoreWorks(ArrayList worksList) {
        if (adapter != null) {
            Collection items = adapter.getItems();
            items.addAll(worksList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The flag value is ignored, so any emission, even false, stops further paging until the
     * loading state changes again.
     */
    private void onNoMoreData(Boolean noMoreData) {
        canLoadMore = false;
    }

    /**
     * The isLoading value is ignored. Every emission recomputes the empty state, reopens paging
     * and stops the pull-to-refresh spinner.
     */
    private void onLoadingChanged(AppWorksFragmentBinding binding, Boolean isLoading) {
        updateEmptyState();
        canLoadMore = true;
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * isError is ignored. Only the empty state and the spinner are updated, and canLoadMore is
     * left as it is.
     */
    private void onErrorStateChanged(AppWorksFragmentBinding binding, Boolean isError) {
        updateEmptyState();
        binding.refreshLayout.setRefreshing(false);
    }

    public static final class Companion {
        public Companion() {
        }

        public final MenuView newInstance() {
            return new MenuView();
        }
    }
}
