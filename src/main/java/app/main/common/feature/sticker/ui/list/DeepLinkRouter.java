/*
 * Backs a RecyclerView grid of stickers for one classify id, and tracks paging, in-flight
 * downloads and the selected sticker. Pages of topics or stickers enter through setTopics or
 * setStickers, are de-duplicated into data, and each StickerInfo is bound by AbstractRequest into
 * a normal, download, progress or selected look. Clicks go through onItemClick to either the
 * GoodsClickHandler or selectItem, which starts a download through StickerActionListener when the
 * sticker is not local yet. The download callbacks then update isPermanent and rebind the stored
 * position, while the load callbacks report progress to CacheManager.
 */
package app.main.common.feature.sticker.ui.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.download.common.common.DownloadError;
import app.main.common.feature.ImageUrlHelper;
import app.main.common.feature.data.common.UserVipState;
import app.main.common.feature.sticker.DownloadingItem;
import app.main.common.feature.sticker.R;
import app.main.common.feature.sticker.data.list.model.StickerInfo;
import app.main.common.feature.sticker.data.list.model.StickerTopic;
import app.main.common.feature.sticker.listener.StickerActionListener;
import app.common.base.core.device.DisplayUtils;
import app.purchase.common.common.common.check.VipResourceChecker;
import app.purchase.common.common.common.helper.GoodsClickHandler;

/**
 * Holds all list state itself, so every mutator here must be called on the main thread together
 * with the notify calls it makes.
 */
public final class DeepLinkRouter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int classifyId;
    @NotNull
    public final String classifyName;
    /**
     * Passed to each bind as isSelectable, so the selected look appears only when this is true.
     */
    public final boolean showBadge;
    @NotNull
    public final ArrayList<Object> data = new ArrayList<>();

    @NotNull
    public HashMap<String, DownloadingItem> isPermanent = new HashMap<>();
    @NotNull
    public final HashSet<String> handler = new HashSet<>();
    public int backgroundColor;

    @NotNull
    public String pollState = "-1";
    /**
     * Index of the last clicked or matched item, -1 when nothing is pending; selectResource does
     * nothing while it is -1.
     */
    public int pendingCallback = -1;
    /**
     * When set, the next bind of position 1 clicks that item once, then clears the flag.
     */
    public boolean pendingScroll;
    /**
     * Count of pages loaded; 0 means the next result replaces the list instead of appending.
     */
    public int page;
    @NotNull
    public ArrayList<StickerTopic> host = new ArrayList<>();
    /**
     * True while a page request is in flight, so loadNextPage does not issue a second one; cleared
     * by the page setters and the load callbacks.
     */
    public boolean onComplete;

    @Nullable
    public CacheManager view;
    @Nullable
    public GoodsClickHandler goodsList;
    /**
     * Switches bind to fitCenter on a repeating dark background instead of centerCrop.
     */
    public boolean adView;

    @Nullable
    public StickerActionListener pollCount;

    @NotNull
    public final Object getItem(int position) {
        // Out-of-range positions yield an empty string, which onBindViewHolder ignores because it
        // is not a StickerInfo.
        return isOutOfRange(position) ? "" : data.get(position);
    }

    public DeepLinkRouter(
        int classifyId, @NotNull String classifyName, boolean showBadge) {
        super();
        this.classifyId = classifyId;
        this.classifyName = classifyName;
        this.showBadge = showBadge;
    }

    @NotNull
    public final String getClassifyName() {
        return this.classifyName;
    }

    public final void setBackgroundColor(@NotNull String color) {
        try {
            // Color.parseColor throws on text it cannot read, such as an empty string, so the
            // catch falls back to a fixed light gray. The value is read in onCreateViewHolder, so
            // only holders created afterwards use it.
            this.backgroundColor = Color.parseColor(color);
        } catch (Exception e) {
            this.backgroundColor = Color.parseColor("#FFECECEC");
        }

    }

    public final void selectItem(Integer clickPosition, Integer classifyId,
                                 String subClassId, StickerInfo info) {
        // A null click position counts as -1, so a missing position or sticker ends the call
        // before any state changes.
        if ((clickPosition == null ? -1 : clickPosition) < 0 || (info == null)) {
            return;
        }
        this.pendingCallback = clickPosition;
        // A local sticker is reported as selected right away; any other sticker goes into the
        // download path and is selected later through refreshSelected or selectResource.
        if (info.isDownloaded()) {
            if (pollCount != null) {
                int classId = classifyId;
                // Fails fast with a NullPointerException when no sub class id is given, before the
                // listener is called.
                Objects.requireNonNull(subClassId);
                pollCount.onStickerSelected(classId, subClassId, info);
            }
        } else {
            this.addDownloadItem(clickPosition, info);
        }
    }

    public final void addDownloadItem(int position, StickerInfo info) {
        // A second tap on a sticker whose download is still pending is ignored, so only one
        // download is started for each id.
        if (!this.isPermanent.containsKey(info.getId())) {
            this.isPermanent.put(info.getId(), new DownloadingItem(position, info, 0));
            if (this.pollCount != null) {
                this.pollCount.downloadSticker(this.classifyId, this.classifyName, info);
            }

            // Rebinds the cell so it switches to the progress look at 0.
            notifyItemChanged(position);
        }

    }

    public final void refreshSelected(@NotNull String resourceId) {
        this.pollState = resourceId;
        // Takes over the local path and downloaded flag from the sticker in PendingStickerHolder
        // when its id matches the newly selected one.
        StickerInfo sticker = PendingStickerHolder.INSTANCE.get();
        if (sticker != null && resourceId.equals(sticker.getId())) {
            // Collect the items matching the resource id; the last one takes over the pending sticker's download state.
            List<Object> matched = new ArrayList<>();
            Iterator<Object> iterator = this.data.iterator();

            for (int index = 0; iterator.hasNext(); ++index) {
                Object item = iterator.next();
                if (item instanceof StickerInfo && resourceId.equals(((StickerInfo) item).getId())) {
                    // Overwritten on each match, so it ends on the last matching index; with the
                    // id at positions 2 and 5 it ends as 5, and only the item at 5 is updated
                    // below.
                    this.pendingCallback = index;
                    matched.add(item);
                }
            }

            if (!matched.isEmpty() && matched.get(matched.size() - 1) instanceof StickerInfo) {
                StickerInfo last = (StickerInfo) matched.get(matched.size() - 1);
                last.setLocalPath(sticker.getLocalPath());
                last.setDownloaded(sticker.isDownloaded());
                // Clears the holder only when a match was found, so a sticker not yet in data
                // stays pending for a later call.
                PendingStickerHolder.INSTANCE.set(null);
            }
        }

        // Rebinds the whole list because both the old and the new selected cell must change their
        // look.
        notifyItemRangeChanged(0, getItemCount());
    }

    public final void selectResource(@NotNull String resourceId) {
        // Acts only after a click or a match set pendingCallback, and resets it afterward, so each
        // pending selection is applied once.
        if (this.pendingCallback == -1) {
            return;
        }

        this.pollState = resourceId;
        this.notifyItemRangeChanged(0, getItemCount());
        this.pendingCallback = -1;
    }

    public final boolean isOutOfRange(int position) {
        return position < 0 || position >= this.data.size();
    }

    public final int getClassifyId() {
        return this.classifyId;
    }

    public final void setLoadListener(@Nullable StickerActionListener pollCount) {
        this.pollCount = pollCount;
    }

    /**
     * Reports every click to the listener first, then routes it: when the sticker has a positive
     * tag type, VipResourceChecker.holder.isVip returns true for its id and a GoodsClickHandler is
     * set, the handler takes the click; otherwise selectItem runs.
     */
    public static final void onItemClick(DeepLinkRouter adapter, Object itemData, int position, View view) {
        if (adapter.pollCount != null) {
            adapter.pollCount.onStickerClick(((StickerInfo) itemData).getId(), adapter.getClassifyName());
        }

        StickerInfo item = (StickerInfo) itemData;
        if (item.getTagType() <= 0 || !VipResourceChecker.holder.isVip(item.getId()) || adapter.goodsList == null) {
            adapter.selectItem(position, adapter.getClassifyId(), adapter.getClassifyName(), item);
            return;
        }
        adapter.goodsList.handleClick(position, adapter.getClassifyId(), adapter.getClassifyName(), item);
    }

    public static final void performClick(RecyclerView.ViewHolder holder) {
        holder.itemView.performClick();
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is created as AbstractRequest, and entries that are not StickerInfo are
        // left unbound.
        if (holder instanceof AbstractRequest) {
            Object itemData = this.getItem(position);
            if (itemData instanceof StickerInfo) {
                // The listener captures this bind's position and item, so it must be set again on
                // each rebind to stay correct after the list changes.
                holder.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    public final void onClick(View it) {
                        onItemClick(DeepLinkRouter.this, itemData, position, it);
                    }
                }));
                boolean contain = this.isPermanent.containsKey(((StickerInfo) itemData).getId());
                // Defaults to 0 when the sticker has no pending download.
                int progress = 0;
                if (contain) {
                    DownloadingItem downloading = this.isPermanent.get(((StickerInfo) itemData).getId());
                    progress = downloading.getProgress();
                }

                ((AbstractRequest) holder).bind(this.goodsList != null, (StickerInfo) itemData, contain, progress, this.pollState, this.showBadge, this.adView);
                if (this.pendingScroll && position == 1) {
                    // The click is posted so it runs after the current layout pass, not during
                    // binding.
                    holder.itemView.post(() -> {
                        performClick(holder);
                    });
                    // Cleared at once, so later rebinds of position 1 do not click it again.
                    this.pendingScroll = false;
                }
            }
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, as RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_resource_item_icon_layout_v2, parent, false);
        return new AbstractRequest(itemView, this.backgroundColor);
    }

    public final void setListener(@Nullable CacheManager listener) {
        this.view = listener;
    }

    public final void setTopics(@NotNull List<StickerTopic> topicData, boolean isAppend) {
        // On page 0 the list and the de-duplication set are cleared. A non-append call also
        // signals a refresh start and moves to page 1, while an append call on page 0 leaves page
        // at 0.
        if (this.page == 0) {
            this.data.clear();
            this.handler.clear();
            if (!isAppend) {
                if (this.view != null) {
                    this.view.onRefreshStart();
                }
                ++this.page;
                this.onComplete = false;
            }

            // Topics are added to host only while page was 0 at entry.
            this.host.addAll(topicData);
        } else {
            ++this.page;
            this.onComplete = false;
        }

        Iterator<StickerTopic> iterator = topicData.iterator();

        while (iterator.hasNext()) {
            StickerTopic topic = iterator.next();
            // Skips a topic whose id was already added, so its stickers are not added twice;
            // stickers inside one topic are added without a per-sticker check.
            if (this.handler.contains(String.valueOf(topic.getTopicId()))) {
                continue;
            }

            this.handler.add(String.valueOf(topic.getTopicId()));
            this.data.addAll(topic.getStickers());
        }

        this.notifyDataSetChanged();
    }

    public final void setStickers(@NotNull List<? extends StickerInfo> wordData, boolean isAppend) {
        // Same paging rule as setTopics: the first non-append call moves page from 0 to 1, and
        // each later call adds one and appends.
        if (this.page == 0) {
            this.data.clear();
            this.handler.clear();
            if (!isAppend) {
                if (this.view != null) {
                    this.view.onRefreshStart();
                }
                ++this.page;
                this.onComplete = false;
            }
        } else {
            ++this.page;
            this.onComplete = false;
        }

        Iterator<? extends StickerInfo> iterator = wordData.iterator();
        while (iterator.hasNext()) {
            StickerInfo localResource = iterator.next();
            // Drops a sticker whose id is already in data, so overlapping pages add each id once.
            if (!this.handler.contains(localResource.getId())) {
                this.handler.add(localResource.getId());
                this.data.add(localResource);
            }
        }

        this.notifyDataSetChanged();
    }

    public final void onLoadComplete() {
        this.onComplete = false;
        // With items present, the outcome is a refresh success when page is 0 and a load-more
        // success otherwise; with no items it is an empty result.
        if (this.getItemCount() > 0) {
            if (this.page == 0) {
                if (this.view != null) {
                    this.view.onRefreshSuccess();
                }
            } else if (this.view != null) {
                this.view.onLoadMoreSuccess();
            }
        } else if (this.view != null) {
            this.view.onRefreshEmpty();
        }
    }

    public final void onLoadFailed() {
        this.onComplete = false;
        // A failure keeps the items already shown and reports only a load-more failure; with no
        // items the whole load has failed.
        if (this.getItemCount() > 0) {
            if (this.view != null) {
                this.view.onLoadMoreFailed();
            }
        } else if (this.view != null) {
            this.view.onLoadFailed();
        }
    }

    /**
     * Reports cached content as a refresh success, or an empty cache when the list has no items.
     */
    public final void onCacheLoaded() {
        this.onComplete = false;
        if (this.getItemCount() > 0) {
            if (this.view != null) {
                this.view.onRefreshSuccess();
            }
        } else if (this.view != null) {
            this.view.onCacheEmpty();
        }
    }

    public final void setGoodsList(@Nullable GoodsClickHandler goodsList) {
        this.goodsList = goodsList;
    }

    public final void loadNextPage() {
        // Ignored while a request is pending, so scroll triggers cannot stack requests for the
        // same page.
        if (this.onComplete) {
            return;
        } else {
            // Only the first page reports a load start, so the callback can show a full-screen
            // loading state.
            if (this.page == 0 && this.view != null) {
                this.view.onLoadStart();
            }

            this.onComplete = true;
            if (this.pollCount != null) {
                // Passes the current page, so after the first non-append result page 1 is
                // requested next.
                this.pollCount.loadStickers(this.classifyId, this.page);
            }

        }
    }

    public final void setSource(@NotNull String fromSource) {
        // The source is not used by this adapter.
    }

    /**
     * Ignores ids with no pending download.
     */
    public final void onDownloadFinished(@NotNull String stickerId, @NotNull String path) {
        if (!this.isPermanent.containsKey(stickerId)) {
            return;
        }
        DownloadingItem info = this.isPermanent.get(stickerId);
        if (info != null) {
            // Changes the shared StickerInfo object, so the item in data shows the new path and
            // flag when it is rebound at the stored position.
            info.getInfo().setLocalPath(path);
            info.getInfo().setDownloaded(true);
            this.isPermanent.remove(stickerId);
            this.notifyItemChanged(info.getPosition());
        }

    }


    public final void onStickerError(
            @NotNull String stickerId, @NotNull DownloadError errorInfo) {
        if (!this.isPermanent.containsKey(stickerId)) {
            return;
        }
        DownloadingItem info = this.isPermanent.get(stickerId);
        if (info != null) {
            // The rebind runs on a later layout pass, after the entry is removed, so the cell
            // falls back to the download look.
            this.notifyItemChanged(info.getPosition());
            this.isPermanent.remove(stickerId);
        }
    }

    public final void updateProgress(@NotNull String stickerId, int progress) {
        if (!this.isPermanent.containsKey(stickerId)) {
            return;
        }
        DownloadingItem info = this.isPermanent.get(stickerId);
        if (info != null) {
            // Stores the value for the next bind, which draws it through showProgress.
            info.setProgress(progress);
            this.notifyItemChanged(info.getPosition());
        }
    }


    /**
     * Shows one sticker cell. Each show method sets the same four views, so a recycled cell always
     * drops the state of its last sticker.
     */
    public static final class AbstractRequest extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView iconView;
        @NotNull
        public final ImageView downloadFlag;
        @NotNull
        public final SeekBar progressBar;
        @NotNull
        public final ImageView selectView;
        @NotNull
        public final View obscurationView;
        @NotNull
        public final ImageView needBuyTip;
        @NotNull
        public final View unlockView;

        public final void showNormal() {
            downloadFlag.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            selectView.setSelected(false);
            obscurationView.setVisibility(View.GONE);
        }

        public final void showDownload() {
            downloadFlag.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            selectView.setSelected(false);
            obscurationView.setVisibility(View.GONE);
        }

        /**
         * The obscuration view is visible only in this state and dims the icon while the bar
         * fills.
         */
        public final void showProgress(int progress) {
            downloadFlag.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            selectView.setSelected(false);
            obscurationView.setVisibility(View.VISIBLE);
        }

        public final void showSelected() {
            downloadFlag.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            selectView.setSelected(true);
            obscurationView.setVisibility(View.GONE);
        }

        public final int getItemWidth() {
            // Splits the screen width minus 20 dp into four equal cells; on a 1080 px screen where
            // 20 dp is 60 px, each cell is (1080 - 60) / 4 = 255 px.
            return (int) ((DisplayUtils.getScreenWidth(this.itemView.getContext()) - DisplayUtils.dpToPx(this.itemView.getContext(), 20.0F)) / 4);
        }

        public final void bind(
                boolean hasGoods, StickerInfo stickerInfo, boolean isLoading,
                int progress, @NotNull String userResourceId, boolean isSelectable, boolean isAdView) {
            // A local sticker is selected or normal, and any other sticker shows progress or the
            // download flag, so these four cases cover every sticker.
            if (stickerInfo.isDownloaded()) {
                // Selected only when the adapter allows selection and this id equals the adapter's
                // selected id.
                if (isSelectable && userResourceId.equals(stickerInfo.getId())) {
                    showSelected();
                } else {
                    showNormal();
                }
            } else {
                if (isLoading) {
                    showProgress(progress);
                } else {
                    showDownload();
                }
            }

            if (isAdView) {
                iconView.setBackgroundResource(R.drawable.common_dark_repeat);
                Glide.with(this.iconView.getContext()).load(ImageUrlHelper.getImageUrl(stickerInfo.getPreviewUrl())).fitCenter().into(this.iconView);
            } else {
                Glide.with(this.iconView.getContext()).load(ImageUrlHelper.getImageUrl(stickerInfo.getPreviewUrl())).centerCrop().into(this.iconView);
            }

            if (stickerInfo.getTagType() > 0) {
                needBuyTip.setVisibility(View.VISIBLE);
                // The badge icon depends on whether the current user is VIP, not on the sticker.
                needBuyTip.setImageResource(UserVipState.INSTANCE.isVipUser() ? R.drawable.icon_vip : R.drawable.icon_try);
            } else {
                needBuyTip.setVisibility(View.GONE);
            }

            // Uses the same three checks as onItemClick's route to the GoodsClickHandler, so the
            // unlock overlay appears exactly on cells whose click goes there.
            if (hasGoods && stickerInfo.getTagType() > 0 && VipResourceChecker.holder.isVip(stickerInfo.getId())) {
                unlockView.setVisibility(View.VISIBLE);
            } else {
                unlockView.setVisibility(View.GONE);
            }

        }

        public AbstractRequest(View itemView, int backgroundColor) {
            super(itemView);
            View child = itemView.findViewById(R.id.img_item_icon);
            this.iconView = (ImageView) child;
            child = itemView.findViewById(R.id.img_download_flag);
            this.downloadFlag = (ImageView) child;
            child = itemView.findViewById(R.id.support_skbar_progress);
            this.progressBar = (SeekBar) child;
            child = itemView.findViewById(R.id.img_select);
            this.selectView = (ImageView) child;
            child = itemView.findViewById(R.id.obscuration_view);
            this.obscurationView = child;
            child = itemView.findViewById(R.id.iv_need_buy_tip);
            this.needBuyTip = (ImageView) child;
            child = itemView.findViewById(R.id.ll_unlock);
            this.unlockView = child;
            RelativeLayout rlContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            // Makes the container a square of the computed cell width, so four cells fit across a
            // row.
            rlContainer.getLayoutParams().width = this.getItemWidth();
            rlContainer.getLayoutParams().height = this.getItemWidth();
            this.iconView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Receives load lifecycle events from the adapter, which calls each method only when a
     * listener is set.
     */
    public interface CacheManager {
        void onRefreshStart();

        void onLoadStart();

        void onRefreshSuccess();

        void onLoadMoreSuccess();

        void onLoadMoreFailed();

        void onLoadFailed();

        void onRefreshEmpty();

        void onCacheEmpty();
    }
}
