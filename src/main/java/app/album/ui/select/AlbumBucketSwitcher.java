/*
 * Drives a title TextView that opens and closes a dropdown fragment listing album buckets. The
 * constructor adds the fragment to a container and hides it at once. setAlbumItems then fills the
 * list and sets the title. Clicks on the title toggle show and hide, and show passes the list and
 * the selected bucket id to the fragment as arguments. Picks made in the fragment come back
 * through its poll-state lambda into select, which stores the index, collapses the dropdown and
 * updates the title. The optional callback hears about expand, collapse and position changes, and
 * it decides which bucket ids may be selected.
 */
package app.album.ui.select;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import app.album.picker.gallery.R;
import app.album.picker.gallery.state.Builder;
import app.common.base.core.device.DisplayUtils;
import app.ui.widget.toast.ToastUtils;
import app.camera.prefs.ClickUtils;
import com.media.album.picker.model.AlbumBucket;
import com.media.album.picker.ui.AlbumBucketFragment;
import com.media.album.picker.util.BucketNames;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 图片桶切换器
 */
public final class AlbumBucketSwitcher {
    // 图集桶项点击回调
    public interface ResultCallback {
        /**
         * Receives the list index stored in selectedIndex, not a bucket id; sent when the title is
         * clicked while the builder is not SUCCESS.
         */
        void onSelectChanged(int bucketId);

        void onExpand();

        void onCollapse();

        void onPositionChanged(int pager);

        /**
         * 是否可选
         */
        boolean isSelectable(long id);
    }

    /**
     * Id of the container view that the dropdown fragment is added to.
     */
    public final int                 containerId;
    public final Context             context;                            // 上下文
    public final FragmentManager     fragmentManager;                    // 帮助获取fragment操作
    public final AlbumBucketFragment view;
    /**
     * The bucket list that selectedIndex points into; the same instance is handed to the fragment.
     */
    public final ArrayList<AlbumBucket> onComplete = new ArrayList<>(); // 桶列表集合

    @Nullable
    public ResultCallback                      callback;
    /**
     * After handler is called, this field and arrowView refer to the same view, so the title text
     * and the arrow drawable share one TextView.
     */
    public TextView                            handler;
    public TextView                            arrowView;
    /**
     * A position in onComplete, not a bucket id; it starts at 0, which is the first bucket.
     */
    public int                                 selectedIndex;
    /**
     * show sets this to true even when it returns early on an empty list.
     */
    public boolean                             expanded;
    /**
     * When this is not SUCCESS, a title click resets the state instead of toggling the dropdown.
     */
    public Builder builder;
    /**
     * Becomes true on the first setAlbumItems call, even when that list is empty.
     */
    public boolean                             loaded;

    public AlbumBucketSwitcher(int builder, Context context, FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        // The parameter named builder is the container view id.
        this.containerId = builder;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.builder = Builder.CacheManager.SUCCESS;
        this.view = new AlbumBucketFragment();
        // The selection is always updated, but onPositionChanged fires only when the fragment
        // passes true.
        this.view.setPollState((notifyCallback, index) -> {
            updateSelected(this, ((Number) index).intValue());
            if (notifyCallback) {
                ResultCallback callback1 = this.getCallback();
                if (callback1 != null) {
                    callback1.onPositionChanged(((Number) index).intValue());
                }
            }
            return Unit.INSTANCE;
        });
        this.view.setPendingCallback(id -> {
            ResultCallback callback1 = this.getCallback();
            // Returns false only when a callback exists and answers false. With no callback, null
            // is compared to FALSE, the values differ, and the result is true.
            return !Intrinsics.areEqual(callback1 == null ? null : Boolean.valueOf(callback1.isSelectable(((Number) id).longValue())), Boolean.FALSE);
        });
        // The add and the hide are two separate transactions, so the fragment starts out added but
        // invisible.
        fragmentManager.beginTransaction().add(builder, this.view).commitAllowingStateLoss();
        fragmentManager.beginTransaction().hide(this.view).commitAllowingStateLoss();
    }

    public static void updateSelected(AlbumBucketSwitcher switcher, int bucketId) {
        switcher.select(bucketId);
    }

    public final Builder getBuilder() {
        return builder;
    }

    public final void setBuilder(Builder state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        builder = state;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void handler(TextView tvViewTitle) {
        handler = tvViewTitle;
        // Passing null clears handler but keeps arrowView and any listener set earlier.
        if (handler != null) {
            TextView textView = handler;
            arrowView = textView;
            textView.setOnClickListener(v ->onClick(this, v));
        }
    }

    public static void onClick(AlbumBucketSwitcher switcher, android.view.View it) {
        // A loading toast is shown only before any list has arrived; once setAlbumItems has run,
        // even with an empty list, clicks go through.
        if (!switcher.loaded && switcher.onComplete.isEmpty()) {
            ToastUtils.show(it.getContext(), it.getContext().getString(R.string.album_loading));
            return;
        }
        if (!ClickUtils.isFastClick(1000L)) {
            return;
        }
        // In SUCCESS state the click toggles the dropdown. In any other state it resets to
        // SUCCESS, hides the list and reports the current selectedIndex.
        if (Intrinsics.areEqual(switcher.getBuilder(), Builder.CacheManager.SUCCESS)) {
            if (switcher.expanded) {
                switcher.collapse();
            } else {
                switcher.expand();
            }
        } else {
            switcher.setBuilder(Builder.CacheManager.SUCCESS);
            switcher.hide();
            ResultCallback callback = switcher.getCallback();
            if (callback != null) {
                callback.onSelectChanged(switcher.selectedIndex);
            }
        }
    }

    public void expand() {
        show();
        ResultCallback cb = callback;
        if (cb != null) {
            cb.onExpand();
        }
        setArrow(arrowView, R.drawable.ic_album_arrow_up);
    }

    public void collapse() {
        hide();
        setArrow(arrowView, R.drawable.ic_album_arrow_down);
        ResultCallback cb = callback;
        if (cb != null) {
            cb.onCollapse();
        }
    }

    public final void setAlbumItems(List<? extends AlbumBucket> albums) {
        Intrinsics.checkNotNullParameter(albums, "albumItemList");
        // getOrNull below yields null for an out-of-range index. For example, selectedIndex 5 with
        // 3 buckets falls back to the recent-albums string.
        loaded = true;
        onComplete.clear();
        onComplete.addAll(albums);
        AlbumBucket current = CollectionsKt.getOrNull(onComplete, selectedIndex);
        // For a Chinese locale, a BucketNames display name is used when one exists, otherwise the
        // raw name. For other locales, the raw name is used, or the recent string when it is null.
        String title = isChinese() ?
                // 如果可以展示中文，则使用中文，否则使用原文
                current != null ?
                        BucketNames.INSTANCE.getDisplayName(current.getBucketName()) != null ?
                                BucketNames.INSTANCE.getDisplayName(current.getBucketName()) :
                                current.getBucketName() :
                        context.getString(R.string.album_recent)
                :
                // 如果是英文，则直接使用英文，当前没有数据则使用最近
                current == null || current.getBucketName() == null ? context.getString(R.string.album_recent) : current.getBucketName();
        TextView mTvViewTitle = handler;
        if (mTvViewTitle != null) mTvViewTitle.setText(title);
        view.setAlbums(onComplete);
    }

    /**
     * 是否是中文
     */
    public boolean isChinese() {
        String language = DisplayUtils.getDefaultLocale().getLanguage();
        // The comparison is case-sensitive, so only a language code starting with lowercase zh
        // counts.
        return StringsKt.startsWith(language, "zh", false);
    }

    /**
     * 选中
     */
    public void select(int bucketId) {
        // The index is stored before the range check, so an out-of-range value is kept while the
        // title stays unchanged.
        selectedIndex = bucketId;
        // Collapsing also fires onCollapse on the callback.
        collapse();
        AlbumBucket current = CollectionsKt.getOrNull(onComplete, bucketId);

        if (current == null) {
            return;
        }

        // 如果可以展示中文，则使用中文，否则使用原文
        String title = isChinese() ?
                BucketNames.INSTANCE.getDisplayName(current.getBucketName()) != null ?
                        BucketNames.INSTANCE.getDisplayName(current.getBucketName()) :
                        current.getBucketName() :
                // 如果是英文，则直接使用英文
                current.getBucketName();
        // The text is written to arrowView here, while setAlbumItems writes to handler.
        if (arrowView != null) {
            arrowView.setText(title);
        }
    }

    public void show() {
        expanded = true;
        // With no buckets the fragment is not shown, yet expanded is true, so the next click
        // collapses.
        if (onComplete.size() == 0) {
            return;
        }
        AlbumBucket album = CollectionsKt.getOrNull(onComplete, selectedIndex);
        // The fragment receives the full list plus the selected bucket id, or -1L when the index
        // has no bucket.
        view.setArguments(BundleKt.bundleOf(
                new Pair<>("key_album_bucket_bundle", onComplete),
                new Pair<>("key_album_bucket_id_SELECT", album == null ? -1L : album.getId()))
        );
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_top_in, R.anim.slide_top_out).show(view).commitAllowingStateLoss();
    }

    public void hide() {
        expanded = false;
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_top_in, R.anim.slide_top_out).hide(view).commitAllowingStateLoss();
    }

    public void setArrow(TextView tvView, int arrow) {
        Drawable drawable = context.getDrawable(arrow);
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        if (tvView != null) {
            tvView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 获取回调
     */
    @Nullable
    public ResultCallback getCallback() {
        return callback;
    }

    /**
     * 设置回调
     */
    public void onComplete(ResultCallback mEvent) {
        // Sets the callback; it shares a name with the onComplete list field but only assigns
        // callback.
        this.callback = mEvent;
    }
}
