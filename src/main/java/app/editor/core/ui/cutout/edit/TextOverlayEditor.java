package app.editor.core.ui.cutout.edit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.camera.filter.ui.ads.AdLoader;
import app.editor.core.ui.model.data.request.base.AbstractRequest;
import app.sdk.common.common.common.access.ResultCallback;

/**
 * The cutout editor's template page host: the templates on offer, the one applied to the canvas,
 * the selection in the list, and the unlock of a template by a rewarded ad (the reward key).
 */
public class TextOverlayEditor {
    /** What the editor was opened with: the template page to start on. */
    public static class Data {
        public AbstractRequest page;
    }

    public static class Config {
        public String templateId;

        public String getTemplateId() {
            return templateId;
        }
    }

    /** The canvas: the template it is laid out by, and the layers (people) on it. */
    public static class Canvas {
        public String adapter;
        public AbstractRequest template;
        public final List<String> layers = new ArrayList<>();

        public void setAdapter(String templateId) {
            adapter = templateId;
        }
    }

    public static class LayerSource {
        public final List<String> layers = new ArrayList<>();
        public int editMode;

        public List<String> getLayersList() {
            return layers;
        }

        public void setEditMode(int editMode) {
            this.editMode = editMode;
        }
    }

    /** The template session: the layers it lays out and the template chosen. */
    public static class Session {
        public AbstractRequest current;

        public void load(List<String> layers, Canvas canvas) {
            canvas.layers.clear();
            canvas.layers.addAll(layers);
        }

        public AbstractRequest currentRequest() {
            return current;
        }

        public void select(AbstractRequest request) {
            current = request;
        }
    }

    public static class PreviewBar {
        public AbstractRequest shown;

        public void showItem(AbstractRequest request) {
            shown = request;
        }
    }

    public static class Selector {
        public AbstractRequest selected;
        public int refreshes;

        public void setSelected(AbstractRequest request) {
            if (selected != null) selected.setSelected(false);
            selected = request;
            if (request != null) request.setSelected(true);
        }

        public void refresh() {
            refreshes++;
        }
    }

    public static class TemplateInfo {
        public String id;
    }

    public static class LayerInfo {
        public String previewId;
    }

    public static class SubRoot {
        public String goodsList;
    }

    public static class Poller {
        public String pollCount;
    }

    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Data data = new Data();
    public final Config config = new Config();
    public final Canvas canvas = new Canvas();
    public final LayerSource layerSource = new LayerSource();
    public final Session session = new Session();
    public final PreviewBar previewBar = new PreviewBar();
    public final Selector selector = new Selector();
    public final List<ResultCallback.ConfirmCallback> listeners = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    public final CutoutSubPage subPage;
    public TemplateInfo templateInfo;
    public LayerInfo layerInfo;
    public SubRoot subRoot;
    public Poller poller;
    public boolean previewing;
    public boolean refreshPaused;
    public boolean loading;
    public boolean overlayEnabled;
    public boolean personPanel;
    public boolean cutoutShown;
    public int mode;
    public int commits;
    public String templateType;
    public String rewardKey;
    private AdLoader adLoader;

    public TextOverlayEditor(Activity activity) {
        this.activity = activity;
        subPage = new CutoutSubPage(this);
    }

    public static void addListener(TextOverlayEditor editor, ResultCallback.ConfirmCallback listener) {
        if (!editor.listeners.contains(listener)) editor.listeners.add(listener);
    }

    public static void setLoading(TextOverlayEditor editor, boolean loading) {
        editor.loading = loading;
    }

    public static void setMode(TextOverlayEditor editor, int mode) {
        editor.mode = mode;
        editor.cutoutShown = true;
    }

    public static Data getData(TextOverlayEditor editor) {
        return editor.data;
    }

    public static Canvas getCanvas(TextOverlayEditor editor) {
        return editor.canvas;
    }

    public static Config getConfig(TextOverlayEditor editor) {
        return editor.config;
    }

    public static Session getSession(TextOverlayEditor editor) {
        return editor.session;
    }

    public static LayerSource getLayerSource(TextOverlayEditor editor) {
        return editor.layerSource;
    }

    public static TemplateInfo findTemplate(TextOverlayEditor editor) {
        return editor.templateInfo;
    }

    public static TemplateInfo getTemplateInfo(TextOverlayEditor editor) {
        return editor.templateInfo;
    }

    public static LayerInfo findLayerPreview(TextOverlayEditor editor) {
        return editor.layerInfo;
    }

    public static LayerInfo getLayerInfo(TextOverlayEditor editor) {
        return editor.layerInfo;
    }

    public static SubRoot findSubRoot(TextOverlayEditor editor) {
        return editor.subRoot;
    }

    public static SubRoot getSubRoot(TextOverlayEditor editor) {
        return editor.subRoot;
    }

    public static Poller findPoller(TextOverlayEditor editor) {
        return editor.poller;
    }

    public static Poller getPoller(TextOverlayEditor editor) {
        return editor.poller;
    }

    public static boolean isPreviewing(TextOverlayEditor editor) {
        return editor.previewing;
    }

    public static PreviewBar getPreviewBar(TextOverlayEditor editor) {
        return editor.previewBar;
    }

    /** Lays the canvas out by the template; a template without a key can't be. */
    public static void applyRequest(TextOverlayEditor editor, AbstractRequest request, Consumer<Boolean> result) {
        boolean ok = request.getKey() != null && !request.getKey().isEmpty();
        if (ok) {
            editor.canvas.template = request;
            editor.canvas.setAdapter(request.getKey());
            request.setLoading(false);
        }
        result.accept(ok);
    }

    public static void setOverlayEnabled(TextOverlayEditor editor, boolean enabled) {
        editor.overlayEnabled = enabled;
    }

    public static Selector getSelector(TextOverlayEditor editor) {
        return editor.selector;
    }

    public static boolean isRefreshPaused(TextOverlayEditor editor) {
        return editor.refreshPaused;
    }

    public static void commitChanges(TextOverlayEditor editor) {
        editor.commits++;
    }

    public static void setTemplateId(TextOverlayEditor editor, String id) {
        editor.config.templateId = id;
    }

    public static void setTemplateType(TextOverlayEditor editor, String type) {
        editor.templateType = type;
    }

    public static void setRewardKey(TextOverlayEditor editor, String key) {
        editor.rewardKey = key;
    }

    /** Shows the rewarded ad of the reward key; only a watched ad runs the listener. */
    public static void bindRevealListener(TextOverlayEditor editor, ResultCallback.ConfirmCallback listener) {
        if (editor.adLoader == null) {
            editor.adLoader = new AdLoader();
        }
        editor.adLoader.load(editor.activity, new AdLoader.Callback() {
            @Override
            public void onRewarded() {
                listener.onConfirm();
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFailed(sdk.mediation.api.model.error.ResultCallback error) {
            }
        });
        editor.adLoader.showAd(editor.templateType, editor.rewardKey);
    }

    public static void hideCutout(TextOverlayEditor editor) {
        editor.cutoutShown = false;
        editor.listeners.clear();
    }

    public static void setPersonPanel(TextOverlayEditor editor, boolean shown) {
        editor.personPanel = shown;
    }

    /** Opens the phone's picture picker for the person to add. */
    public static void showPersonPicker(TextOverlayEditor editor) {
        android.content.Intent pick = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("image/*");
        editor.activity.startActivityForResult(pick, REQUEST_PERSON);
    }

    public static final int REQUEST_PERSON = 6101;

    public static void trackEvent(TextOverlayEditor editor, String event) {
        editor.events.add(event);
        Log.i("CutoutEdit", event);
    }
}
