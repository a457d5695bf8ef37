/*
 * Drives the filter tab of the cutout edit screen, keeping one pending choice: either a catalog
 * filter in pendingAnalytics with a strength in pollCount, or a loaded effect in session, where
 * picking one clears the other. apply() seeds that choice from the current layer's saved
 * FilterState. onFilterChanged, onSelect and onStrength preview changes on the edit view. commit()
 * packs the choice into a new FilterState and hands it to the host, clearing state in the host's
 * completion callback, while close() reverts the edit instead. Both exits log the effect type and
 * id before ending edit mode.
 */
package app.studio.main.ui.cutout.edit;

import com.solnotra.cameraaccts.R;

import app.base.lib.core.common.cache.CacheEntry;
import app.sdk.common.common.common.access.ResultCallback;
import app.base.lib.core.common.effect.EffectLoader;
import app.base.lib.core.common.filter.Analytics;
import app.base.lib.core.common.filter.FilterCatalog;
import app.router.link.DeepLinkRouter;
import app.router.request.AbstractRequest;
import app.studio.main.media.path.ExifHelper;
import app.studio.main.ui.cutout.filter.AdBanner;
import app.studio.main.ui.cutout.filter.CameraCallbacks;
import app.studio.main.ui.layer.view.BaseFragment;
import app.studio.main.ui.model.FilterState;
import app.studio.main.util.ToastHelper;
import app.studio.core.ui.cutout.edit.EnhanceScreen;
import app.editor.common.ui.menu.enhance.EnhanceDelayTask;

public class CutoutEditFilter implements AdBanner {
    public Analytics pendingAnalytics;
    public CacheEntry session;
    /**
     * Filter strength as a fraction, where 0.7 is the default that apply() restores; onStrength
     * sets it to the slider value divided by 100, so 45 becomes 0.45.
     */
    public float pollCount = 0.7f;
    public DeepLinkRouter isPermanent;
    public String goodsList;
    public final EnhanceScreen enhanceScreen;
    /**
     * Stays -1 until the first onPick; onPick reads the previous value for logging before it
     * stores the new state.
     */
    public int filterType = -1;
    public ResultCallback.ConfirmCallback handler;
    // 0 = layer not checked yet, -1 = filters blocked for the layer, 1 = filters allowed
    public int checkState = 0;

    public CutoutEditFilter(EnhanceScreen screen) {
        this.enhanceScreen = screen;
        // The task that onPick hands to scheduleTask after storing the picked values.
        this.handler = new EnhanceDelayTask(this);
    }

    public static DeepLinkRouter getIsPermanent(CutoutEditFilter filter) {
        return filter.isPermanent;
    }

    public static String getGoodsList(CutoutEditFilter filter) {
        return filter.goodsList;
    }

    public static int getFilterType(CutoutEditFilter filter) {
        return filter.filterType;
    }

    @Override
    public void close() {
        AbstractRequest request = EnhanceScreen.getRequest(this.enhanceScreen);
        String effectType;
        // The request type chooses the logged effect label: 21100 logs "all", 21101 logs
        // "background", and any other type logs the name resolved for the layer being handled.
        if (request.type == 21100) {
            effectType = "all";
        } else if (request.type == 21101) {
            effectType = "background";
        } else {
            effectType = EnhanceScreen.resolveLayerName(this.enhanceScreen,
                    EnhanceScreen.getEditView(this.enhanceScreen).getHandingLayer());
        }
        // Logs "0" as the filter id when no catalog filter is pending, even if a loaded effect was
        // picked.
        String filterType = this.pendingAnalytics != null ?
                this.pendingAnalytics.tag : "0";
        EnhanceScreen.logEvent(this.enhanceScreen, "cutout_edit_function", effectType, "tab_filter", filterType, "cancel");
        // The edit is reverted before the pending choices are cleared, so the revert still runs
        // against the same request.
        EnhanceScreen.getEditView(this.enhanceScreen).revertEdit(EnhanceScreen.getPresenter(this.enhanceScreen), request, 3);
        this.pendingAnalytics = null;
        this.session = null;
        EnhanceScreen.setProcessing(this.enhanceScreen, false);
        EnhanceScreen.setFilterEnabled(this.enhanceScreen, true);
        EnhanceScreen.getEditView(this.enhanceScreen).setEditMode(0);
        EnhanceScreen.resetEditState(this.enhanceScreen);
    }

    @Override
    public void onShow() {
        // Resets the layer check, so onSelect checks the layer path again on the first pick after
        // each show.
        this.checkState = 0;
        EnhanceScreen.getHost(this.enhanceScreen).session(EnhanceScreen.getRequest(this.enhanceScreen),
                EnhanceScreen.getEditView(this.enhanceScreen),
                EnhanceScreen.getDisplayMode(this.enhanceScreen),
                EnhanceScreen.getPresenter(this.enhanceScreen));
        EnhanceScreen.getHost(this.enhanceScreen).show();
        EnhanceScreen.getPresenter(this.enhanceScreen).setDragOffset(EnhanceScreen.getRequest(this.enhanceScreen));
    }

    @Override
    public FilterState apply() {
        // Restores the default strength first, so a layer whose saved state is a loaded effect
        // (type 1) still previews catalog filters at 0.7.
        this.pollCount = 0.7f;
        FilterState layerRef = null;
        int layerType = EnhanceScreen.getRequest(this.enhanceScreen).type;
        // Type 21101 reads the background layer element, type 21102 reads the sticker view's
        // background layer mask, and any other type reads the layer being handled; a missing layer
        // or mask leaves the result null.
        if (layerType != 21101) {
            if (layerType != 21102) {
                BaseFragment current = EnhanceScreen.getEditView(this.enhanceScreen).getHandingLayer();
                if (current != null) {
                    layerRef = current.getLayerModel().layerName;
                }
            } else {
                BaseFragment mask = EnhanceScreen.getEditView(this.enhanceScreen).getStickerView().getBackgroundLayerMask();
                if (mask != null) {
                    layerRef = mask.getLayerModel().layerName;
                }
            }
        } else {
            layerRef = EnhanceScreen.getEditView(this.enhanceScreen).getBackgroundLayerElement().layerName;
        }
        if (layerRef != null) {
            // A saved type of 0 restores a catalog filter together with its strength; any other
            // type loads the effect by its id into session and keeps the default strength.
            if (layerRef.type == 0) {
                this.pendingAnalytics = FilterCatalog.INSTANCE.getById(layerRef.filterId);
                this.pollCount = layerRef.strength;
            } else {
                this.session = EffectLoader.load(EnhanceScreen.getContext(this.enhanceScreen), layerRef.filterId);
            }
        }
        return layerRef;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
        CameraCallbacks.notifyListener(this);
    }

    @Override
    public void onFilterChanged(Analytics analytics) {
        // Ignores null and a repeat of the same instance, since the comparison is by reference and
        // not by content.
        if (analytics != null && this.pendingAnalytics != analytics) {
            EnhanceScreen.setProcessing(this.enhanceScreen, true);
            this.pendingAnalytics = analytics;
            BaseFragment layerView = EnhanceScreen.getEditView(this.enhanceScreen).getHandingLayer();
            AbstractRequest request = EnhanceScreen.getRequest(this.enhanceScreen);
            EnhanceScreen.getEditView(this.enhanceScreen).updateLayer(layerView, analytics, this.pollCount, request);
            // Clears the loaded effect so that commit, which checks pendingAnalytics first,
            // applies this catalog filter.
            this.session = null;
        }
    }

    @Override
    public void onPick(int state, String downloadUrl, DeepLinkRouter config) {
        // Nothing happens unless both the URL and the config are present. The setting logged comes
        // from the previous filterType, so a pick made while it is 0 logs "filter_cutout" and only
        // then is the new state stored.
        if (downloadUrl != null && config != null) {
            EnhanceScreen.setCutoutName(this.enhanceScreen, downloadUrl);
            if (this.filterType == 0) {
                EnhanceScreen.logSetting(this.enhanceScreen, "filter_cutout");
            } else if (this.filterType == 1) {
                EnhanceScreen.logSetting(this.enhanceScreen, "cartoon_cutout");
            }
            this.filterType = state;
            this.isPermanent = config;
            this.goodsList = downloadUrl;
            EnhanceScreen.scheduleTask(this.enhanceScreen, this.handler);
        }
    }

    @Override
    public boolean onSelect(CacheEntry filter) {
        boolean blockFilter;
        // Returns false for null or for the entry that is already selected.
        if (filter != null && this.session != filter) {
            EnhanceScreen.setProcessing(this.enhanceScreen, true);
            BaseFragment current = EnhanceScreen.getEditView(this.enhanceScreen).getHandingLayer();
            // The layer is checked at most once per show, and the outcome is kept in checkState: a
            // path that ExifHelper accepts blocks filters, and any other path allows them.
            if (this.checkState == 0 && current != null) {
                if (ExifHelper.isValidPath(current.getLayerPath())) {
                    this.checkState = -1;
                } else {
                    this.checkState = 1;
                }
            }
            // When blocked, the entry is not stored and the caller gets false, with a toast shown
            // to the user.
            if (this.checkState == -1) {
                blockFilter = true;
                ToastHelper.show(EnhanceScreen.getContext(this.enhanceScreen), R.string.a_3);
            } else {
                this.session = filter;
                AbstractRequest request = EnhanceScreen.getRequest(this.enhanceScreen);
                EnhanceScreen.getEditView(this.enhanceScreen).bindLayer(current, filter, request);
                // Clears the catalog filter, so commit records this loaded effect instead.
                this.pendingAnalytics = null;
                blockFilter = false;
            }
            if (blockFilter) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void commit() {
        String effectType;
        if (EnhanceScreen.getRequest(this.enhanceScreen).type == 21100) {
            effectType = "all";
        } else if (EnhanceScreen.getRequest(this.enhanceScreen).type == 21101) {
            effectType = "background";
        } else {
            effectType = EnhanceScreen.describeLayer(this.enhanceScreen,
                    EnhanceScreen.getEditView(this.enhanceScreen).getHandingLayer());
        }
        // With nothing chosen, the state keeps filterId 0 and its default type. A pending catalog
        // filter takes priority over a loaded effect.
        FilterState filterState = new FilterState();
        filterState.filterId = 0;
        String effectId = "0";
        if (this.pendingAnalytics != null) {
            effectId = this.pendingAnalytics.tag;
            filterState.type = 0;
            filterState.filterId = this.pendingAnalytics.filterKey;
            filterState.strength = this.pollCount;
        } else if (this.session != null) {
            effectId = this.session.tag;
            filterState.type = 1;
            filterState.filterId = this.session.cacheId;
        }
        EnhanceScreen.logApplyEvent(this.enhanceScreen, "cutout_edit_function", effectType, "tab_filter", effectId, "apply");
        AbstractRequest request = EnhanceScreen.getRequest(this.enhanceScreen);
        // Only requests of type 21100 or 21101 ("all" or "background") also store the state in the
        // poll config.
        if (request != null && (request.type == 21101 || request.type == 21100)) {
            EnhanceScreen.getPollConfig(this.enhanceScreen).handler = filterState;
        }
        EnhanceScreen.getHost(this.enhanceScreen).applyFilter(EnhanceScreen.getLayerId(this.enhanceScreen),
                EnhanceScreen.getFilterModel(this.enhanceScreen).getFilterId(),
                filterState,
                EnhanceScreen.getSessionConfig(this.enhanceScreen).pollState, () -> {
            // These resets run only when the host invokes the callback, so the screen stays in
            // processing until the apply finishes.
            CutoutEditFilter.this.session = null;
            CutoutEditFilter.this.pendingAnalytics = null;
            EnhanceScreen.setProcessing(CutoutEditFilter.this.enhanceScreen, false);
            EnhanceScreen.resetFilter(CutoutEditFilter.this.enhanceScreen);
            EnhanceScreen.setFilterEnabled(CutoutEditFilter.this.enhanceScreen, true);
            EnhanceScreen.getEditView(CutoutEditFilter.this.enhanceScreen).setEditMode(0);
            EnhanceScreen.resetEditState(CutoutEditFilter.this.enhanceScreen);
        });
    }

    @Override
    public void onStrength(int strength) {
        // Integer division is avoided by dividing by 100.0f, so a value of 35 gives 0.35 and not
        // 0.
        this.pollCount = strength / 100.0f;
        BaseFragment current = EnhanceScreen.getEditView(this.enhanceScreen).getHandingLayer();
        AbstractRequest request = EnhanceScreen.getRequest(this.enhanceScreen);
        // Previews with the current pendingAnalytics, which is null after a loaded effect has been
        // picked.
        EnhanceScreen.getEditView(this.enhanceScreen).updateLayer(current, this.pendingAnalytics, this.pollCount, request);
    }
}
