/*
 * Holds the state of the cutout editor's template page and builds its panel from plain views.
 * showPanel lays out a status line, buttons and a list. loadTemplates then fetches a page of
 * templates and the recent uses on one background thread and posts them to the main thread, where
 * showTemplates fills the template and item maps and makes one button per template. applyRequest
 * applies a chosen item: it fetches the template's picture in the background, then on the main
 * thread sets the canvas, records the use and lays the picture and people out. Static helpers take
 * the editor as their first argument.
 */
package app.editor.core.ui.cutout.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotra.cameraaccts.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import app.camera.filter.ui.ads.AdLoader;
import app.cutout.template.repository.CutoutTemplateRepository;
import app.editor.core.ui.model.data.request.base.AbstractRequest;
import app.main.module.feature.TemplateList;
import app.main.module.feature.model.response.data.template.CutoutTemplate;
import app.net.hosts.UrlConfig;
import app.net.util.ApiException;
import app.sdk.common.common.common.access.ResultCallback;
import app.sticker.FavouriteToggleCoroutine;
import app.studio.core.ui.cutout.edit.EditView;
import app.studio.main.ui.layer.view.BaseFragment;
import app.template.core.data.usage.core.TemplateUseRecord;
import app.template.usage.dao.TemplateUseDatabase;

/**
 * The cutout editor's template page host: the templates on offer, the one applied to the canvas,
 * the selection in the list, and the unlock of a template by a rewarded ad (the reward key). On the
 * page its panel lists the template server's tags and the templates of the chosen tag, the recently
 * used ones first (a use is recorded in the template-use store), with the add-person and favourite
 * buttons and a line that tells the template and the people on the canvas.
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

    /**
     * The canvas: the template it is laid out by (its picture from the template server), and the
     * layers (people) on it, laid out on the page's canvas as its top layer.
     */
    public static class Canvas {
        public String adapter;
        public AbstractRequest template;
        public Bitmap picture;
        /**
         * File paths of the people's pictures, decoded again on every layout.
         */
        public final List<String> layers = new ArrayList<>();
        /** The page's canvas, and the layer the laid-out template is on it. */
        public EditView view;
        /**
         * The layer this canvas put into the view's list; layout reuses it instead of adding a new
         * one each time.
         */
        public BaseFragment shown;

        public void setAdapter(String templateId) {
            adapter = templateId;
        }

        /** The template's picture over the page's canvas, the people side by side on its lower two thirds. */
        public void layout() {
            // Returns without drawing until a view, a picture and a measured size all exist; a
            // zero width or height would make createBitmap throw.
            if (view == null || picture == null || view.getWidth() == 0 || view.getHeight() == 0) return;
            Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(out);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // The picture is stretched over the whole view, so its aspect ratio is not kept.
            canvas.drawBitmap(picture, null, new RectF(0, 0, out.getWidth(), out.getHeight()), paint);
            for (int i = 0; i < layers.size(); i++) {
                Bitmap person = BitmapFactory.decodeFile(layers.get(i));
                // A path that fails to decode still counts in layers.size(), so its column is left
                // empty.
                if (person == null) continue;
                // Each person gets an equal column across the lower two thirds, and ScaleToFit.END
                // keeps its aspect and pins it to the column's bottom right. On a 900 x 1200 view
                // with three people, person 1 goes into 300,400 to 600,1200.
                float width = out.getWidth() / (float) layers.size();
                Matrix fit = new Matrix();
                fit.setRectToRect(new RectF(0, 0, person.getWidth(), person.getHeight()),
                        new RectF(i * width, out.getHeight() / 3f, (i + 1) * width, out.getHeight()), Matrix.ScaleToFit.END);
                canvas.drawBitmap(person, fit, paint);
            }
            // A new layer is added only the first time or after it has left the view's list;
            // otherwise the new bitmap replaces the old one in place, keeping its position.
            if (shown == null || !view.layers.contains(shown)) {
                shown = new BaseFragment(-2, "template", null, out);
                view.layers.add(shown);
            }
            shown.bitmap = out;
            view.invalidate();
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

        /**
         * Clears, then copies, so the canvas holds its own list; later additions to the source
         * show only after the next load.
         */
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

        /**
         * Clears the previous request's flag before setting the new one. Selecting the same
         * request again leaves it flagged, and null clears the selection.
         */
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
    /**
     * The background tasks post their results through this handler, since views and the canvas are
     * changed on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Data data = new Data();
    public final Config config = new Config();
    public final Canvas canvas = new Canvas();
    public final LayerSource layerSource = new LayerSource();
    public final Session session = new Session();
    public final PreviewBar previewBar = new PreviewBar();
    public final Selector selector = new Selector();
    /**
     * Kept free of duplicates by addListener and emptied by hideCutout.
     */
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

    /** Templates asked for at once, and recent ones shown. */
    public static final int PAGE_SIZE = 20;
    public static final int RECENT = 5;
    /**
     * One thread is shared by every editor instance, so tasks run one at a time in the order
     * queued. A page's tag fetch runs before its first template load, and a use stored by
     * recordUse is written before any later-queued template load reads the recent list.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    /** Every template listed so far, and its item, by key (the template id). */
    public final Map<String, CutoutTemplate> templates = new LinkedHashMap<>();
    /**
     * One request per key, made once and kept across reloads so its selected and loading flags
     * survive a new page; insertion order is kept.
     */
    public final Map<String, AbstractRequest> items = new LinkedHashMap<>();
    /**
     * Keys of the latest uses, replaced on every listed page and read by label.
     */
    public final List<String> recent = new ArrayList<>();
    public TextView status;
    public LinearLayout tagRow;
    public LinearLayout list;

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
        // Setting a mode also marks the cutout shown; hideCutout undoes that.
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

    /**
     * Returns the same field as getTemplateInfo, as the other find and get pairs below do.
     */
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

    /**
     * Lays the template out on the canvas, once its picture is on the phone (kept in the materials
     * folder, else downloaded from the template server); a template without a key can't be, a
     * VIP-locked one only for a VIP user.
     */
    public static void applyRequest(TextOverlayEditor editor, AbstractRequest request, Consumer<Boolean> result) {
        // A request passes only with a non-empty key and either no lock or a VIP user.
        boolean ok = request.getKey() != null && !request.getKey().isEmpty()
                && (!request.isLocked() || app.ads.nativead.Builder.getInstance().isVip());
        // The key must also name a template listed by showTemplates. Either failure reports false
        // at once, on the calling thread, before any background work.
        CutoutTemplate t = editor.templates.get(request.getKey());
        if (!ok || t == null) {
            result.accept(false);
            editor.refresh();
            return;
        }
        // The picture is kept per template id, so a second apply reuses the file and skips the
        // download.
        File file = app.cutout.edit.EnhanceScreen.materialFile(editor.activity, t.id);
        IO.execute(() -> {
            boolean on = file.isFile() || app.cutout.edit.EnhanceScreen.download(UrlConfig.getTemplateHost() + t.preview, file);
            // A failed download and an undecodable file both leave picture null.
            Bitmap picture = on ? BitmapFactory.decodeFile(file.getPath()) : null;
            editor.handler.post(() -> {
                if (picture == null) {
                    Toast.makeText(editor.activity, R.string.layout_state_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The canvas fields are set before layout, which draws canvas.picture and ends
                    // early without it.
                    editor.canvas.template = request;
                    editor.canvas.setAdapter(request.getKey());
                    editor.canvas.picture = picture;
                    request.setLoading(false);
                    recordUse(editor, request.getKey());
                    editor.canvas.layout();
                }
                // On this path the result arrives later, on the main thread, whether or not the
                // picture loaded.
                result.accept(picture != null);
                editor.refresh();
            });
        });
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
        // The loader is made once and reused. Each call loads with a fresh callback whose cancel
        // and failure do nothing, so only a reward runs the listener. templateType and rewardKey
        // must be set before this call, since showAd reads them.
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
        // Registered listeners are dropped too, so they must be added again once the cutout is
        // shown anew.
        editor.listeners.clear();
    }

    public static void setPersonPanel(TextOverlayEditor editor, boolean shown) {
        editor.personPanel = shown;
    }

    /** Opens the phone's picture picker for the person to add. */
    public static void showPersonPicker(TextOverlayEditor editor) {
        android.content.Intent pick = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("image/*");
        // The picked picture comes back through the activity's onActivityResult under
        // REQUEST_PERSON.
        editor.activity.startActivityForResult(pick, REQUEST_PERSON);
    }

    public static final int REQUEST_PERSON = 6101;

    /** The picked picture of a person joins the layers that the template lays out. */
    public static void addPerson(TextOverlayEditor editor, String path) {
        editor.personPanel = false;
        // The path is appended and the whole list is copied to the canvas. With no template
        // picture yet, layout returns early, and the person appears once a template is applied.
        editor.layerSource.layers.add(path);
        editor.session.load(editor.layerSource.getLayersList(), editor.canvas);
        editor.canvas.layout();
        editor.refresh();
    }

    /** Fills the page's panel: status, add person, favourite, the tags, then the templates (tag 0, the newest). */
    public void showPanel(ViewGroup panel) {
        // Each call adds a new box and points status, tagRow and list at its views.
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        panel.addView(box);
        status = new TextView(activity);
        box.addView(status);
        tagRow = new LinearLayout(activity);
        box.addView(tagRow);
        button(tagRow, activity.getString(R.string.cutout_add_person), subPage::onAddPerson);
        button(tagRow, activity.getString(R.string.cutout_favourite), this::toggleFavourite);
        list = new LinearLayout(activity);
        box.addView(list);
        refresh();
        IO.execute(() -> {
            List<TemplateList.CutoutTemplate> tags;
            try {
                tags = CutoutTemplateRepository.loadTags().list;
            } catch (ApiException | RuntimeException e) {
                // A failed tag fetch leaves only the add-person and favourite buttons.
                tags = new ArrayList<>();
            }
            List<TemplateList.CutoutTemplate> shown = tags;
            handler.post(() -> {
                // Tag buttons go after the two fixed buttons, added on the main thread; each one
                // reloads the list for its tag id.
                for (TemplateList.CutoutTemplate tag : shown) button(tagRow, tag.name, () -> loadTemplates(tag.id));
            });
        });
        // Queued on the same thread after the tag fetch, so tags are requested first.
        loadTemplates(0);
    }

    /** Lists the templates of the tag, its recently used ones first; without the server, the cached newest. */
    public void loadTemplates(long classifyId) {
        IO.execute(() -> {
            List<CutoutTemplate> page;
            try {
                // Asks for the first PAGE_SIZE templates of the tag. Any API or runtime failure
                // falls back to the cached newest list, whatever the tag.
                page = CutoutTemplateRepository.loadTemplates(classifyId, PAGE_SIZE, 0).list;
            } catch (ApiException | RuntimeException e) {
                page = CutoutTemplateRepository.getCachedNewTemplates().list;
            }
            List<String> used = new ArrayList<>();
            // Up to RECENT of the latest uses are read here, off the main thread.
            for (TemplateUseRecord record : TemplateUseDatabase.getInstance(activity).templateUseDao().queryRecent(RECENT)) {
                used.add(record.templateId);
            }
            List<CutoutTemplate> shown = page;
            handler.post(() -> showTemplates(shown, used));
        });
    }

    private void showTemplates(List<CutoutTemplate> page, List<String> used) {
        // If showPanel has not built the list yet, the page is dropped and the maps are left
        // unchanged.
        if (list == null) return;
        for (CutoutTemplate t : page) {
            String key = String.valueOf(t.id);
            templates.put(key, t);
            // Existing items are kept, so their flags survive the reload.
            if (!items.containsKey(key)) items.put(key, new AbstractRequest(key, t.locked));
        }
        recent.clear();
        recent.addAll(used);
        list.removeAllViews();
        // Recent keys found on this page come first in recent order, then the rest in page order.
        // Page ids 7, 3, 9 with recent 9, 4, 7 list 9, 7, 3, and 4 is left out because it is not
        // on the page.
        List<String> keys = new ArrayList<>();
        for (String key : used) {
            for (CutoutTemplate t : page) {
                if (key.equals(String.valueOf(t.id))) keys.add(key);
            }
        }
        for (CutoutTemplate t : page) {
            if (!keys.contains(String.valueOf(t.id))) keys.add(String.valueOf(t.id));
        }
        for (String key : keys) {
            Button item = button(list, label(key), () -> subPage.onItemSelected(items.get(key)));
            // The tag carries the key that refresh uses to relabel and reselect the button.
            item.setTag(key);
        }
        refresh();
    }

    /** A template's item: its name, VIP when locked, a star when a favourite, "recent" when used lately. */
    private String label(String key) {
        // The key must be in templates, as every listed button's key is. A locked favourite named
        // Beach that was used lately reads "Beach · VIP ★ · " plus the recent text.
        CutoutTemplate t = templates.get(key);
        return t.name + (t.locked ? " · VIP" : "") + (t.collected ? " ★" : "")
                + (recent.contains(key) ? " · " + activity.getString(R.string.cutout_recent) : "");
    }

    /** Shows what the canvas holds and marks the chosen template's item. */
    public void refresh() {
        // Does nothing until showPanel has made the status view.
        if (status == null) return;
        CutoutTemplate t = canvas.template == null ? null : templates.get(canvas.template.getKey());
        status.setText(activity.getString(R.string.cutout_template_status,
                t == null ? "-" : t.name, canvas.layers.size()));
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            Button item = (Button) list.getChildAt(i);
            String key = (String) item.getTag();
            if (key == null) continue;
            item.setText(label(key));
            // Labels are rebuilt so favourite and recent changes show, and the selected look
            // follows the item's flag set through Selector.
            item.setSelected(items.get(key).selected);
        }
    }

    /** Makes the template on the canvas a favourite, or no longer one. */
    public void toggleFavourite() {
        CutoutTemplate t = canvas.template == null ? null : templates.get(canvas.template.getKey());
        if (t == null) return;
        // The new value is worked out on the main thread but stored on the template only after the
        // server call succeeds. A failure is logged and the star stays as it was.
        boolean favourite = !t.collected;
        IO.execute(() -> {
            try {
                new FavouriteToggleCoroutine(String.valueOf(t.id), favourite).toggle();
                handler.post(() -> {
                    t.collected = favourite;
                    refresh();
                });
            } catch (Exception e) {
                // the reply's ApiException (Kotlin declares none)
                Log.w("CutoutEdit", "favourite " + t.id, e);
            }
        });
    }

    /** A template laid out on the canvas is a use: kept in the template-use store. */
    private static void recordUse(TextOverlayEditor editor, String key) {
        CutoutTemplate t = editor.templates.get(key);
        TemplateUseRecord record = new TemplateUseRecord();
        record.templateId = key;
        // A template that was never listed is recorded without a zip url; the time is the wall
        // clock in milliseconds.
        record.zipUrl = t == null ? null : t.zipUrl;
        record.createTime = System.currentTimeMillis();
        // Written on the shared IO thread, so it is stored before any template load queued later
        // reads the recent list.
        IO.execute(() -> TemplateUseDatabase.getInstance(editor.activity).templateUseDao().insert(record));
    }

    private Button button(ViewGroup row, String text, Runnable click) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> click.run());
        row.addView(button);
        return button;
    }

    public static void trackEvent(TextOverlayEditor editor, String event) {
        // Kept in memory and logged under the CutoutEdit tag.
        editor.events.add(event);
        Log.i("CutoutEdit", event);
    }
}
