/*
 * Runs one editing session for an effects sticker on the EnhanceScreen. onShow takes a snapshot of
 * the selected sticker, and setRequest and setGoods then add a replacement sticker through
 * applyLayer or swap its blend entry. close puts the snapshot back. onHide compares the snapshot
 * with the live edit and pushes a history request of type 1, 2 or 0 onto the data holder's path.
 * Both close and onHide end in reset, which clears the session state.
 */
package app.cutout.core.ui.edit.screen;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.text.TextUtils;

import app.sdk.common.common.common.access.ResultCallback;
import app.studio.core.ui.cutout.edit.EnhanceScreen;
import app.studio.main.ui.cutout.edit.CutoutEditDismissTask;
import app.cutout.core.ui.edit.history.RequestFactory;
import app.cutout.core.ui.edit.panel.ViewObserver;
import app.cutout.core.ui.edit.screen.blend.CacheEntry;
import app.cutout.core.ui.material.data.item.AbstractRequest;
import app.cutout.core.ui.params.FilterParams;
import app.cutout.core.ui.sticker.model.Analytics;
import app.cutout.core.ui.sticker.model.BaseFragment;
import app.ui.presenter.BasePresenter;

/**
 * Snapshot fields are filled in onShow: originalSticker holds the sticker that was current,
 * originalMatrix a copy of its matrix, originalId its id and originalGoods its goods. lastId and
 * maskEntry track the live edit.
 */
public class EffectsStickerController implements ViewObserver {
    public final EnhanceScreen screen;
    public CacheEntry originalGoods;
    public String lastId;
    public String originalId;
    public BasePresenter handler;
    public Matrix originalMatrix;
    public String view;
    public Analytics originalSticker;
    /**
     * This callback is built once in the constructor and is scheduled again on every bind.
     */
    public ResultCallback.ConfirmCallback pollState;
    /**
     * The live blend entry. setRequest creates it lazily in SCREEN mode, and it then stays in use
     * until reset.
     */
    public CacheEntry maskEntry;

    public EffectsStickerController(EnhanceScreen screen) {
        this.screen = screen;
        this.lastId = null;
        this.originalId = null;
        this.pollState = new CutoutEditDismissTask(this);
    }

    /**
     * These static accessors return what the last bind stored, or null before any bind.
     */
    public static BasePresenter getHandler(EffectsStickerController controller) {
        return controller.handler;
    }

    public static String getView(EffectsStickerController controller) {
        return controller.view;
    }

    @Override
    public void close() {
        // Passing true to applyLayer skips its same-id check, so the original request is re-added
        // with its original matrix. Nothing is restored when the snapshot had no goods.
        if (originalSticker != null) {
            AbstractRequest request = screen.getCacheManager().get(originalId);
            if (null != originalGoods) {
                applyLayer(request, originalGoods, true, originalMatrix);
            }
        } else {
            // No sticker was selected at onShow, so stopping the preview and clearing lastId drops
            // the unsaved addition.
            clear();
        }
        // Mode 0 leaves mode 4, which onShow set.
        screen.getEditView().setEditMode(0);
        // History is recorded only when a layer is being handled and a presenter is found for it.
        if (screen.getEditView().isHandingLayer()) {
            BasePresenter presenter = screen.getPresenter().findHandler(screen.getEditView().getHandingLayer());
            if (null != presenter) {
                //记录操作历史
                screen.getHistory().record(presenter.getId());
            }
        }
        screen.clearSelection();
        // reset runs only after the restore above has read originalId and originalGoods.
        reset();
        screen.refreshEditor();
    }

    @Override
    public void clear() {
        screen.getEditView().stopPreview();
        lastId = null;
    }

    @Override
    public void bind(String name, BasePresenter presenter) {
        this.handler = presenter;
        this.view = name;

        screen.schedulePoll(pollState);
    }

    @Override
    public String getStickerId() {
        // This reads whatever sticker the edit view currently holds, not lastId.
        Analytics sticker = screen.getEditView().getCurrentEffectsSticker();
        if (null != sticker) {
            return sticker.getFilterParams().id;
        } else {
            return null;
        }
    }

    @Override
    public CacheEntry getGoods() {
        // This returns the goods of the snapshot, not of maskEntry.
        if (null == originalGoods) {
            return null;
        }
        return originalGoods.getGoods();
    }

    @Override
    public void setRequest(AbstractRequest request) {
        screen.prepare(request);
        if (null == maskEntry) {
            maskEntry = new CacheEntry();
            maskEntry.mode = PorterDuff.Mode.SCREEN.ordinal();
        }
        // Passing false means a request whose id equals lastId returns early, so picking the same
        // item again adds no duplicate sticker.
        applyLayer(request, maskEntry, false, null);
    }

    @Override
    public void setGoods(CacheEntry goods) {
        maskEntry = goods;
        Analytics sticker = screen.getEditView().getCurrentEffectsSticker();
        if (null != sticker) {
            // The goods are attached to the current sticker so its blending follows the new entry.
            // The refresh is posted, but showStickers runs at once.
            sticker.getFilterParams().handler = goods;
        }
        screen.getEditView().post(() -> screen.getEditView().refresh());
        screen.getEditView().showStickers(maskEntry, screen.getTarget());
    }

    public final boolean isChanged() {
        // A changed id covers both an added and a removed sticker. Example: with originalId "a",
        // lastId "a", no original goods and a mask set, this returns true; with no goods on either
        // side it returns false.
        if (!TextUtils.equals(originalId, lastId)) {
            // 新增或修改了贴纸图片
            return true;
        }
        if (null != originalGoods) {
            return !originalGoods.equals(maskEntry);
        }
        return maskEntry != null;
    }

    public final void applyLayer(AbstractRequest plan, CacheEntry goods, boolean isChanged, Matrix matrix) {
        // Here isChanged means force. It is true only from close.
        if (!isChanged) {
            if (TextUtils.equals(lastId, plan.getId())) {
                return;
            }
        }
        Bitmap ingredient = BaseFragment.decode(plan.getPath());
        // If decoding fails, nothing is touched: lastId and the screen keep their state.
        if (null == ingredient) {
            return;
        }
        screen.prepare(plan);
        // lastId is updated only after a successful decode, so a failed request can be retried.
        lastId = plan.getId();

        FilterParams params = new FilterParams();
        params.scale = 6;
        params.goodsList = plan.getPath();
        params.id = plan.getId();
        Analytics analytics = new Analytics(params, ingredient);
        analytics.init();
        analytics.setLayer(3);
        // The goods become the new sticker's handler. That is how setGoods and onShow find them
        // later.
        analytics.getFilterParams().handler = goods;

        screen.getEditView().addSticker(analytics);
        // A matrix is passed only on restore. It is set on the view's current sticker after
        // addSticker, and the update is then pushed.
        if (null != matrix) {
            Analytics sticker = screen.getEditView().getCurrentEffectsSticker();
            sticker.setMatrix(matrix);
            screen.getEditView().updateSticker(sticker);
        }
        screen.getPresenter().showLayer(analytics);
    }

    /**
     * originalSticker and originalMatrix are left as they are, and the next onShow overwrites
     * them.
     */
    public final void reset() {
        maskEntry = null;
        lastId = null;
        originalId = null;
        originalGoods = null;
    }

    @Override
    public void onShow() {
        screen.getEditView().setEditMode(4);
        screen.getEditView().clearPreview();
        // This is null when no sticker is selected. originalId then stays null and onHide records
        // the change as type 1.
        originalSticker = screen.getEditView().getCurrentEffectsSticker();
        // 记录当前贴纸信息
        if (null != originalSticker) {
            // The matrix is copied, so later moves of the sticker do not alter the snapshot.
            originalMatrix = new Matrix(originalSticker.getMatrix());
            FilterParams params = originalSticker.getFilterParams();
            params.flag = false;
            originalId = params.id;
            // lastId starts equal to originalId, so isChanged reports no change until an edit
            // happens.
            lastId = originalId;
            if (params.handler != null) {
                // Both fields start from the same goods, so isChanged stays false until setGoods
                // swaps maskEntry.
                originalGoods = params.handler.getGoods();
                maskEntry = params.handler.getGoods();
            }
        }
    }

    @Override
    public void onHide() {
        screen.clearSelection();
        screen.getEditView().setEditMode(0);
        if (screen.getEditView().isHandingLayer()) {
            BasePresenter presenter = screen.getPresenter().findHandler(screen.getEditView().getHandingLayer());
            if (null != presenter) {
                //记录操作历史
                screen.getHistory().record(presenter.getId());
            }
        }
        // The sticker current at hide time is reselected. It is also the one recorded for type 0.
        Analytics sticker = screen.getEditView().getCurrentEffectsSticker();
        if (null != sticker) {
            sticker.setSelected(true);
        }
        screen.notifyEdit();
        // 更新数据
        screen.getDataUpdater().apply(screen.getTarget());

        // Data is applied every time, but a history request is pushed only when something changed.
        if (isChanged()) {
            // No sticker existed at onShow, so the new current sticker is recorded as type 1,
            // built from the path.
            if (originalId == null) {
                Analytics sticker1 = screen.getEditView().getCurrentEffectsSticker();
                AbstractRequest plan = RequestFactory.create(screen.getDataHolder().getPath(), sticker1, screen.getDataHolder().isChanged(), 1);
                screen.getDataHolder().getPath().push(plan);
            } else {
                if (lastId == null) {
                    // lastId is null after clear, so the snapshot sticker is recorded as type 2.
                    AbstractRequest plan = RequestFactory.create(screen.getEditState(), originalSticker, screen.getDataHolder().isChanged(), 2);
                    screen.getDataHolder().getPath().push(plan);
                } else {
                    AbstractRequest plan = RequestFactory.create(screen.getEditState(), sticker, screen.getDataHolder().isChanged(), 0);
                    screen.getDataHolder().getPath().push(plan);
                }
            }
            screen.refreshEditor();
        }
        // reset runs after isChanged and the requests have read the session fields.
        reset();
    }
}
