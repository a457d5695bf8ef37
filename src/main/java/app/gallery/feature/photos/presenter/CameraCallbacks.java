/*
 * Presenter behind a photo list. loadData queries images off the UI thread through AlbumCaches
 * and, back on the UI thread, refills the shared photos list and hands it to the view; onItemClick
 * later reads that same list by position. A tap is routed by the picker's mode: select mode opens
 * the file path, single-only mode shows a one-photo preview, and otherwise the whole list opens at
 * the tapped position. Each branch that finds a photo first drops it if its file has vanished.
 */
package app.gallery.feature.photos.presenter;

import android.app.Activity;
import android.content.Context;

import bolts.Task;

import java.io.File;
import java.util.ArrayList;

import app.gallery.feature.photos.R;
import app.gallery.feature.photos.contract.PhotoListPresenter;
import app.gallery.feature.photos.contract.PhotoListView;
import app.gallery.feature.photos.model.AdSlot;
import app.gallery.feature.photos.picker.AlbumCaches;
import app.gallery.feature.photos.picker.PhotoPicker;
import app.gallery.feature.photos.picker.PhotoPickerManager;
import app.ui.widget.list.mvp.BaseView;
import app.ui.widget.list.mvp.base.BasePresenter;
import app.ui.widget.toast.ToastUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/** 加载媒体数据 的缓存器. */
public final class CameraCallbacks extends BasePresenter implements PhotoListPresenter {
  /**
   * Tap positions index into this list, so it must hold the same items in the same order as the
   * view received through setItems.
   */
  public ArrayList<AdSlot> photos = new ArrayList<>();

  // 处理点击事件
  @Override
  public void onItemClick(int position) {
    // Stops before any toast or navigation when the host has no live Activity.
    if (isActivityGone()) {
      return;
    }
    final BaseView mHost = getHost();
    Context context = mHost == null ? null : mHost.getContext();
    final Activity ctx = context instanceof Activity ? (Activity) context : null;
    if (ctx == null) {
      return;
    }
    PhotoPicker instance = PhotoPickerManager.instance.getInstance();
    Boolean valueOf = instance == null ? null : instance.isSelectMode();
    // Comparing with Boolean.TRUE treats a missing picker (null) as not in select mode, so control
    // falls through to the later branches.
    if (Boolean.TRUE.equals(valueOf)) // 启用选择模式
    {
      BaseView host = getHost();
      final PhotoListView router = host instanceof PhotoListView ? (PhotoListView) host : null;
      if (router == null) {
        return;
      }
      // getOrNull returns null for an out-of-range position, for example position 5 with three
      // photos, so a stale tap does nothing.
      AdSlot p = CollectionsKt.getOrNull(photos, position);
      if (p == null) {
        return;
      }
      // The file may have been deleted after the query; the user is told, the cache entry is
      // evicted, and nothing opens.
      if (!new File(p.path).exists()) {
        ToastUtils.show(ctx, ctx.getString(R.string.photo_has_already_deleted));
        AlbumCaches.removeFromCache(ctx, p.path);
        return;
      }
      router.openPath(p.path);
      return;
    }
    instance = PhotoPickerManager.instance.getInstance();
    valueOf = instance == null ? null : instance.isSingleMode();
    // Single mode applies only when multi mode is not also on; if both are true, the tap falls
    // through to the default branch that opens the whole list.
    if (Boolean.TRUE.equals(valueOf) && !Boolean.TRUE.equals(
        (instance = PhotoPickerManager.instance.getInstance()) == null ? null : instance.isMultiMode())) // 单模式
    {
      AdSlot p = CollectionsKt.getOrNull(photos, position);
      if (p == null) {
        return;
      }
      if (!new File(p.path).exists()) {
        ToastUtils.show(ctx, ctx.getString(R.string.photo_has_already_deleted));
        AlbumCaches.removeFromCache(ctx, p.path);
        return;
      }

      // The preview gets a one-item list holding only the tapped photo.
      ArrayList<AdSlot> preview = new ArrayList<>();
      preview.add(p);
      instance = PhotoPickerManager.instance.getInstance();
      final PhotoPicker mPhotoPicker =
          instance == null ? null : instance;
      if (mPhotoPicker == null) {
        return;
      }
      mPhotoPicker.showPreview(ctx, preview, true);
      return;
    }
    Object p = getHost();
    final PhotoListView router = p instanceof PhotoListView ? (PhotoListView) p : null;
    if (router == null) {
      return;
    }
    p = CollectionsKt.getOrNull(photos, position);
    if (p == null) {
      return;
    }
    if (!new File(((AdSlot) p).path).exists()) {
      ToastUtils.show(ctx, ctx.getString(R.string.photo_has_already_deleted));
      AlbumCaches.removeFromCache(ctx, ((AdSlot) p).path);
      return;
    }

    // The default branch passes the full list with the position, so the opened screen receives
    // every photo, not just the tapped one.
    router.openItem(photos, position);
  }

  /**
   * Also returns true when the host is null or its context is not an Activity, so callers treat
   * those cases like a dead screen.
   */
  public final boolean isActivityGone() {
    final BaseView mHost = getHost();
    Context context = mHost == null ? null : mHost.getContext();
    final Activity mActivity = context instanceof Activity ? (Activity) context : null;
    if (mActivity == null) {
      return true;
    }
    return mActivity.isFinishing() || mActivity.isDestroyed();
  }

  @Override
  public void loadData() {
    Object mHost = getHost();
    final PhotoListView view = mHost instanceof PhotoListView ? (PhotoListView) mHost : null;
    if (view == null) {
      return;
    }
    // 加载图片
    final Context ctx = view.getContext();
    if (ctx == null) {
      return;
    }
    // The query runs on a background thread. The result is applied on the UI thread because
    // photos and the view are touched there.
    Task.callInBackground(
            () -> AlbumCaches.queryImages(ctx))
        .continueWith(task -> {
          // A missing result leaves the previous photos untouched instead of clearing the list.
          if (task == null || task.getResult() == null) {
            return Unit.INSTANCE;
          }
          // Checked again because the activity may have finished while the query ran.
          if (isActivityGone()) {
            return Unit.INSTANCE;
          }
          // Clearing and refilling keeps the same list object, so the view and onItemClick both
          // read the new contents.
          photos.clear();
          photos.addAll(task.getResult());
          view.setItems(photos);
          return Unit.INSTANCE;
        }, Task.UI_THREAD_EXECUTOR);
  }
}
