/*
 * Builds and runs the cutout editing screen: a vertical column of title, EditView canvas, preview
 * bar, layer-name list and unlock button. Helper objects for the menu, filter tab, enhance panel
 * and effect-sticker panel are reached through the static accessors and the instance getters. All
 * of them share the one EditView and its layers, so adding a layer, applying a filter or enhancing
 * shows on the same canvas after invalidate. Locked items go through requestUnlock, which shows a
 * rewarded ad and calls the confirm callback only from onRewarded. The handler runs posted work on
 * the main looper.
 */
package app.studio.core.ui.cutout.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.camera.filter.ui.ads.AdLoader;
import app.cutout.core.ui.edit.history.RequestFactory;
import app.cutout.core.ui.material.data.item.AbstractRequest;
import app.cutout.core.ui.sticker.model.Analytics;
import app.editor.common.ui.menu.enhance.model.CacheEntry;
import app.sdk.common.common.common.access.ResultCallback;
import app.studio.main.ui.layer.view.BaseFragment;
import app.studio.main.ui.model.FilterState;
import app.ui.presenter.BasePresenter;

/**
 * The cutout editor: its canvas (layers, background, effect stickers), the menu of materials (15
 * layers at most), the filter, enhance and effect-sticker panels, and the unlock step. A locked
 * material or function is unlocked by a rewarded ad; only a watched ad runs the waiting callback.
 */
public class EnhanceScreen {
    /** Adds materials as layers, counts them, and finds the panel that edits a layer. */
    public static class LayerPresenter {
        private final EnhanceScreen screen;
        /**
         * Presenters keyed by layer; findHandler returns null for a layer never put in this map.
         */
        public final Map<BaseFragment, BasePresenter> handlers = new HashMap<>();
        public final List<Analytics> shown = new ArrayList<>();
        public int dragOffset;

        LayerPresenter(EnhanceScreen screen) {
            this.screen = screen;
        }

        public int getState() {
            // The count of added layers; the background is not in this list, so it is not counted.
            return screen.editView.layers.size();
        }

        /** Place 0 puts the new layer at the bottom, any other place on top; the new layer is held. */
        public void show(app.studio.core.ui.data.request.model.base.AbstractRequest request, EditView target,
                         int place, Runnable done) {
            // Ids come from the screen's counter and grow by one per layer, so they stay distinct
            // from the background's -1. The goods list is used as the file path; a failed decode
            // leaves the bitmap null, and the layer is then skipped when drawing.
            BaseFragment layer = new BaseFragment(screen.nextLayerId++, request.getId(), request.getGoodsList(),
                    BitmapFactory.decodeFile(request.getGoodsList()));
            // Index 0 is drawn first, so place 0 puts the layer under all others; any other value
            // appends it on top.
            if (place == 0) {
                target.layers.add(0, layer);
            } else {
                target.layers.add(layer);
            }
            // The new layer becomes the held one, so getLayerId and the filter and enhance panels
            // target it next.
            target.handing = layer;
            target.invalidate();
            // done runs synchronously, after the layer is in place and the redraw is requested.
            done.run();
        }

        /** The filter panel sits lower for the whole picture and the background than for one layer. */
        public void setDragOffset(app.router.request.AbstractRequest request) {
            // Example: type 21100 or 21101 gives 0; any other type, or a null request, gives 1.
            dragOffset = request != null && (request.type == 21100 || request.type == 21101) ? 0 : 1;
        }

        public BasePresenter findHandler(BaseFragment layer) {
            return handlers.get(layer);
        }

        public void showLayer(Analytics sticker) {
            shown.add(sticker);
        }
    }

    public static class PreviewBar {
        public final TextView view;
        public app.studio.core.ui.data.request.model.base.AbstractRequest shown;

        PreviewBar(TextView view) {
            this.view = view;
        }

        public void show(app.studio.core.ui.data.request.model.base.AbstractRequest request) {
            shown = request;
            // A null request clears the text; otherwise the bar shows the request id.
            view.setText(request == null ? null : request.getId());
        }
    }

    public static class Cutout {
        private final PreviewBar bar;

        Cutout(PreviewBar bar) {
            this.bar = bar;
        }

        public PreviewBar getView() {
            return bar;
        }
    }

    /** The filter panel: which tab request and layer it shows, and the applying of a filter. */
    public class FilterHost {
        public app.router.request.AbstractRequest request;
        public int displayMode;
        public boolean visible;

        public void session(app.router.request.AbstractRequest request, EditView view, int displayMode,
                            LayerPresenter presenter) {
            // The request stored here decides which layers applyFilter changes through
            // EditView.targets.
            this.request = request;
            this.displayMode = displayMode;
        }

        public void show() {
            visible = true;
        }

        /** Applies the filter to the layers of the tab (layer id -1: by the tab's kind) and keeps it. */
        public void applyFilter(int layerId, int filterId, FilterState state, Object extra, Runnable done) {
            BaseFragment layer = null;
            // Id -1 from getLayerId matches no entry, since the background is not in layers, so
            // the tab kind alone picks targets; with several matches the last one wins.
            for (BaseFragment l : editView.layers) {
                if (l.id == layerId) layer = l;
            }
            for (BaseFragment target : editView.targets(request, layer)) {
                // Writing saved as well as layerName makes this the state that revertEdit restores
                // and FilterModel reports.
                target.getLayerModel().saved = state;
                target.getLayerModel().layerName = state;
            }
            // The panel is marked hidden and the canvas redrawn before done runs.
            visible = false;
            editView.invalidate();
            done.run();
        }
    }

    public static class PollConfig {
        public FilterState handler;
    }

    public class FilterModel {
        public int getFilterId() {
            BaseFragment layer = editView.getHandingLayer();
            // Reads the applied (saved) state, not a preview: the held layer's if one is held,
            // else the background's. Nothing applied yields 0.
            FilterState state = layer == null ? editView.getBackgroundLayerElement().saved : layer.getLayerModel().saved;
            return state == null ? 0 : state.filterId;
        }
    }

    public static class SessionConfig {
        public Object pollState;
    }

    /** Keeps the held layer's picture before enhancing, so a preview or cancel starts from it. */
    public static class EditState {
        public BaseFragment target;
        public Bitmap source;

        public void prepare(BaseFragment target) {
            // Snapshots only when the target changes, so repeated previews on one layer all start
            // from the same original and do not stack.
            if (this.target != target) {
                this.target = target;
                source = target == null ? null : target.bitmap;
            }
        }
    }

    /** Lifts a layer's contrast and colour by the entry's level, as a preview or for good. */
    public static class EnhanceHelper {
        private EditState state;

        public void bind(EditView view, EditState state) {
            this.state = state;
        }

        public void preview(CacheEntry entry, BaseFragment target) {
            if (target == null || state == null || state.source == null) return;
            // Always enhances from the snapshot, so moving the level from 0.8 to 0.2 gives the 0.2
            // result rather than both combined. A null entry means level 0.
            target.bitmap = enhance(state.source, entry == null ? 0f : entry.level);
        }

        public void cancel(BaseFragment target, boolean keep) {
            // Restores the snapshot only for the layer it was taken from, and only when keep is
            // false.
            if (target != null && !keep && state != null && state.target == target && state.source != null) {
                target.bitmap = state.source;
            }
        }

        public void commit(Bitmap source, BaseFragment target, CacheEntry entry) {
            if (target == null || source == null) return;
            // Enhances the passed source, not the snapshot, and records the entry in the layer's
            // edit info.
            target.bitmap = enhance(source, entry == null ? 0f : entry.level);
            target.getEditInfo().enhanceEntry = entry;
            // Dropping the target makes the next prepare on this layer take a fresh snapshot of
            // the committed picture.
            if (state != null && state.target == target) state.target = null;
        }

        static Bitmap enhance(Bitmap source, float level) {
            // Draws into a new ARGB_8888 bitmap of the same size; the source bitmap is not drawn
            // on.
            Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix m = new ColorMatrix();
            // Saturation is set first; postConcat then applies the contrast step after it.
            m.setSaturation(1f + level);
            float c = 1f + level * 0.5f;
            // The offset keeps mid-grey fixed: with level 0.4, c is 1.2 and t is -25.6, so 128
            // stays 128, 200 becomes 214.4 and 50 becomes 34.4. Level 0 gives an identity matrix.
            float t = 128f * (1f - c);
            // Each colour channel is scaled by c and shifted by t; alpha passes through unchanged.
            m.postConcat(new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0}));
            Paint p = new Paint();
            p.setColorFilter(new ColorMatrixColorFilter(m));
            new Canvas(out).drawBitmap(source, 0, 0, p);
            return out;
        }
    }

    /** The effect materials the editor knows, by id. */
    public static class Materials {
        /**
         * Filled by prepare; a second material with the same id replaces the first.
         */
        public final Map<String, AbstractRequest> byId = new HashMap<>();

        public AbstractRequest get(String id) {
            return byId.get(id);
        }
    }

    public static class EditHistory {
        /**
         * Ids in call order; duplicates are kept.
         */
        public final List<Integer> records = new ArrayList<>();

        public void record(int id) {
            records.add(id);
        }
    }

    public class DataUpdater {
        /** Marks the edit as changed once the sticker's settings are written back. */
        public void apply(Analytics target) {
            // Sets the screen's shared flag, which DataHolder.isChanged then reports; the sticker
            // itself is not read.
            changed = true;
        }
    }

    public class DataHolder {
        public RequestFactory.History getPath() {
            // Instances are created anew on each get, but they read the screen's own fields, so
            // all of them see the same history and flag.
            return stickerHistory;
        }

        public boolean isChanged() {
            return changed;
        }
    }

    public final Activity activity;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread after the current message
     * finishes.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LinearLayout root;
    public final TextView title;
    public final TextView layerList;
    public final Button unlock;
    public final EditView editView;
    public final LayerPresenter presenter;
    public final Cutout cutout;
    public final MenuCallback menu;
    public final FilterHost host = new FilterHost();
    public final PollConfig pollConfig = new PollConfig();
    public final FilterModel filterModel = new FilterModel();
    public final SessionConfig sessionConfig = new SessionConfig();
    public final EditState editState = new EditState();
    public final EnhanceHelper enhanceHelper = new EnhanceHelper();
    public final Materials materials = new Materials();
    public final EditHistory history = new EditHistory();
    public final RequestFactory.History stickerHistory = new RequestFactory.History();
    public final List<String> events = new ArrayList<>();
    public app.studio.core.ui.data.request.model.base.AbstractRequest currentRequest;
    /**
     * The tab request the filter tab reads through getRequest; resetEditState replaces it.
     */
    public app.router.request.AbstractRequest tabRequest = new app.router.request.AbstractRequest(0);
    public ResultCallback.ConfirmCallback confirmCallback;
    public BaseFragment pendingLayer;
    public String tag;
    public String cutoutName;
    public String functionId;
    public String functionName;
    public float progress;
    public int page;
    public int displayMode;
    public boolean processing;
    public boolean filterEnabled = true;
    public boolean editPanelShown;
    public boolean changed;
    /**
     * Counter for layer ids; starts at 1 and is only ever increased.
     */
    public int nextLayerId = 1;
    /**
     * Created on the first unlock and reused afterwards.
     */
    private AdLoader adLoader;

    public EnhanceScreen(Activity activity) {
        this.activity = activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        TextView bar = new TextView(activity);
        layerList = new TextView(activity);
        unlock = new Button(activity);
        unlock.setText(com.solnotra.cameraaccts.R.string.cutout_unlock);
        // The lambda reads tag and confirmCallback at click time, so values set later through
        // setTag and setPendingRequest are the ones used.
        unlock.setOnClickListener(v -> requestUnlock(tag, confirmCallback));
        editView = new EditView(activity);
        root.addView(title);
        // Height 0 with weight 1 lets the canvas take all the height the other rows leave.
        root.addView(editView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bar);
        root.addView(layerList);
        root.addView(unlock);
        presenter = new LayerPresenter(this);
        cutout = new Cutout(new PreviewBar(bar));
        menu = new MenuCallback(this);
    }

    /** Shows the rewarded ad of the placement; only a watched ad runs the callback. */
    public void requestUnlock(String placement, ResultCallback.ConfirmCallback callback) {
        // Without a callback there is nothing to run, so no ad is loaded or shown.
        if (callback == null) {
            return;
        }
        if (adLoader == null) {
            adLoader = new AdLoader();
        }
        // load registers this callback before showAd is called with the fixed key and the
        // placement.
        adLoader.load(activity, new AdLoader.Callback() {
            @Override
            public void onRewarded() {
                // Only a rewarded ad runs the waiting action; a cancel or a failure runs nothing.
                callback.onConfirm();
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFailed(sdk.mediation.api.model.error.ResultCallback error) {
            }
        });
        adLoader.showAd("cutout_edit", placement);
    }

    public void showRequest(app.studio.core.ui.data.request.model.base.AbstractRequest request) {
        cutout.getView().show(request);
    }

    // The menu (MenuCallback).

    public static void setProgress(EnhanceScreen screen, float progress, int page) {
        screen.progress = progress;
        screen.page = page;
    }

    public static void clearPending(EnhanceScreen screen) {
        screen.pendingLayer = null;
    }

    public static void setCurrentRequest(EnhanceScreen screen, app.studio.core.ui.data.request.model.base.AbstractRequest request) {
        screen.currentRequest = request;
    }

    public static EditView getEditor(EnhanceScreen screen) {
        return screen.editView;
    }

    public static void setTitleText(EnhanceScreen screen, String text) {
        screen.title.setText(text);
    }

    public static void setTag(EnhanceScreen screen, String tag) {
        screen.tag = tag;
    }

    public static void setPendingRequest(EnhanceScreen screen, ResultCallback.ConfirmCallback callback) {
        screen.confirmCallback = callback;
    }

    public static BaseFragment getPendingRequest(EnhanceScreen screen) {
        return screen.pendingLayer;
    }

    /** Puts another material into the layer waiting to be replaced. */
    public static void replaceRequest(EnhanceScreen screen, BaseFragment layer, String goods, String id) {
        // The layer keeps its id and place in the list; only its path, name and picture change. A
        // failed decode leaves the bitmap null, which hides the layer.
        layer.path = goods;
        layer.name = id;
        layer.bitmap = BitmapFactory.decodeFile(goods);
        screen.editView.invalidate();
        // refreshView rewrites the layer-name list so it shows the new name.
        refreshView(screen);
    }

    public static LayerPresenter getPresenter(EnhanceScreen screen) {
        return screen.presenter;
    }

    public static Context getContext(EnhanceScreen screen) {
        return screen.activity;
    }

    public static void onMenuDone(EnhanceScreen screen) {
        // Clears the request the menu was working on, then rewrites the layer-name list.
        screen.currentRequest = null;
        refreshView(screen);
    }

    /** Unlocks the request for this editing; a request without goods can't be. */
    public static void confirmAction(EnhanceScreen screen, app.studio.core.ui.data.request.model.base.AbstractRequest request,
                                     Consumer<Boolean> result) {
        // A request whose goods list is null keeps its lock and reports false; otherwise it is
        // unlocked in place and reports true. The result is delivered synchronously.
        boolean ok = request.getGoodsList() != null;
        if (ok) {
            request.locked = false;
        }
        result.accept(ok);
    }

    public static Cutout getCutout(EnhanceScreen screen) {
        return screen.cutout;
    }

    public static void refreshView(EnhanceScreen screen) {
        // Joins layer names in drawing order, bottom first, for example "sky, cat"; with no layers
        // the list is emptied.
        StringBuilder names = new StringBuilder();
        for (BaseFragment layer : screen.editView.layers) {
            if (names.length() > 0) names.append(", ");
            names.append(layer.name);
        }
        screen.layerList.setText(names);
    }

    // The filter tab (CutoutEditFilter).

    public static app.router.request.AbstractRequest getRequest(EnhanceScreen screen) {
        return screen.tabRequest;
    }

    public static String resolveLayerName(EnhanceScreen screen, BaseFragment layer) {
        return layer == null ? "layer" : layer.name;
    }

    public static String describeLayer(EnhanceScreen screen, BaseFragment layer) {
        return resolveLayerName(screen, layer);
    }

    public static EditView getEditView(EnhanceScreen screen) {
        return screen.editView;
    }

    public static void logEvent(EnhanceScreen screen, String name, String kind, String tab, String id, String action) {
        // Each event is kept in memory as name:kind:tab:id:action, and the same string goes to the
        // log under the tag CutoutEdit.
        screen.events.add(name + ":" + kind + ":" + tab + ":" + id + ":" + action);
        Log.i("CutoutEdit", screen.events.get(screen.events.size() - 1));
    }

    public static void logApplyEvent(EnhanceScreen screen, String name, String kind, String tab, String id, String action) {
        logEvent(screen, name, kind, tab, id, action);
    }

    public static void logSetting(EnhanceScreen screen, String setting) {
        // Settings are kept with a "setting:" prefix but not written to the log.
        screen.events.add("setting:" + setting);
    }

    public static void setProcessing(EnhanceScreen screen, boolean processing) {
        screen.processing = processing;
    }

    public static void setFilterEnabled(EnhanceScreen screen, boolean enabled) {
        screen.filterEnabled = enabled;
    }

    public static void resetEditState(EnhanceScreen screen) {
        // A new tab request replaces the old one, and the filter panel is marked hidden.
        screen.tabRequest = new app.router.request.AbstractRequest(0);
        screen.host.visible = false;
    }

    public static FilterHost getHost(EnhanceScreen screen) {
        return screen.host;
    }

    public static int getDisplayMode(EnhanceScreen screen) {
        return screen.displayMode;
    }

    public static void setCutoutName(EnhanceScreen screen, String name) {
        screen.cutoutName = name;
    }

    /** Runs the callback once the editor is free again (next turn of the main thread). */
    public static void scheduleTask(EnhanceScreen screen, ResultCallback.ConfirmCallback callback) {
        // Posting rather than calling directly defers the callback until the current main-thread
        // work is done, even when called on the main thread.
        screen.handler.post(callback::onConfirm);
    }

    public static PollConfig getPollConfig(EnhanceScreen screen) {
        return screen.pollConfig;
    }

    public static int getLayerId(EnhanceScreen screen) {
        BaseFragment layer = screen.editView.getHandingLayer();
        // -1 when no layer is held; applyFilter then picks its layers by the tab kind alone.
        return layer == null ? -1 : layer.id;
    }

    public static FilterModel getFilterModel(EnhanceScreen screen) {
        return screen.filterModel;
    }

    public static SessionConfig getSessionConfig(EnhanceScreen screen) {
        return screen.sessionConfig;
    }

    public static void resetFilter(EnhanceScreen screen) {
        // Only the processing flag is cleared; applied filter states are left as they are.
        screen.processing = false;
    }

    public static Handler getHandler(EnhanceScreen screen) {
        return screen.handler;
    }

    // The enhance panel (EnhanceSession).

    public static EnhanceHelper getEnhanceHelper(EnhanceScreen screen) {
        return screen.enhanceHelper;
    }

    public static BaseFragment getEditTarget(EnhanceScreen screen) {
        // The held layer is the one enhancing works on; null when none is held.
        return screen.editView.getHandingLayer();
    }

    public static Bitmap getEditSource(EnhanceScreen screen) {
        // The snapshot taken by EditState.prepare, or null before any prepare.
        return screen.editState.source;
    }

    public static EditState getEditState(EnhanceScreen screen) {
        return screen.editState;
    }

    public static void hideEditPanel(EnhanceScreen screen) {
        screen.editPanelShown = false;
    }

    public static void notifyEdited(EnhanceScreen screen) {
        // Marks the edit as changed, which DataHolder.isChanged reports, and redraws the canvas.
        screen.changed = true;
        screen.editView.invalidate();
    }

    public static void setFunctionId(EnhanceScreen screen, String id) {
        screen.functionId = id;
    }

    public static void setFunctionName(EnhanceScreen screen, String name) {
        screen.functionName = name;
    }

    /** Asks for the function set before: a rewarded ad under its name; a watched ad runs the callback. */
    public static void requestAccess(EnhanceScreen screen, ResultCallback.ConfirmCallback callback) {
        // Uses the name given to setFunctionName as the placement, so that call has to come first.
        screen.requestUnlock(screen.functionName, callback);
    }

    // The effect-sticker panel (EffectsStickerController).

    public Materials getCacheManager() {
        return materials;
    }

    public EditView getEditView() {
        return editView;
    }

    public LayerPresenter getPresenter() {
        return presenter;
    }

    public EditHistory getHistory() {
        return history;
    }

    public void clearSelection() {
        // Deselects every sticker on the canvas.
        for (Analytics sticker : editView.stickers) sticker.setSelected(false);
    }

    public void refreshEditor() {
        editView.invalidate();
        // Redraws the canvas, then rewrites the layer-name list.
        refreshView(this);
    }

    public void schedulePoll(ResultCallback.ConfirmCallback callback) {
        // Same main-thread post as scheduleTask.
        scheduleTask(this, callback);
    }

    /** Makes the material known, so the panel can find it again by id. */
    public void prepare(AbstractRequest request) {
        materials.byId.put(request.getId(), request);
    }

    public Analytics getTarget() {
        // The effect sticker last added through EditView.addSticker, or null after stopPreview.
        return editView.getCurrentEffectsSticker();
    }

    public void notifyEdit() {
        notifyEdited(this);
    }

    public DataUpdater getDataUpdater() {
        return new DataUpdater();
    }

    public DataHolder getDataHolder() {
        return new DataHolder();
    }

    public RequestFactory.History getEditState() {
        // Returns the same history object as DataHolder.getPath.
        return stickerHistory;
    }

    public Handler getHandler() {
        return handler;
    }
}
