package app.cutout.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.core.bridge.nav.AbstractRequest;
import app.cutout.edit.item.AdLoader;
import app.cutout.guide.Photo;
import app.cutout.result.CacheManager;
import app.cutout.result.CutoutSnapshot;
import app.cutout.result.ResultCallback;
import app.cutout.template.repository.CutoutTemplateRepository;
import app.main.module.feature.model.response.data.template.CutoutTemplate;
import app.net.hosts.UrlConfig;
import app.net.util.ApiException;
import app.paint.brush.BrushLayer;
import app.paint.brush.BaseImageDrawable;
import app.paint.brush.LayerGroup;
import app.paint.brush.MaskImageDrawable;
import app.sticker.PhotoEditView;
import app.sdk.common.common.common.access.ResultCallback.ConfirmCallback;
import app.state.CutoutState;
import app.ui.image.filter.params.FilterParams;
import media.model.ImageBounds;

/**
 * The editor that the cutout panel (background and template choice) works in: the picture's
 * layers and background mask, the panel's state and its saved copy, the selection being cut out,
 * the material chosen, and the confirm step for a material that is not on the phone yet.
 */
public class EnhanceScreen {
    /** The panel's list of materials: one row a material; the selected one is put to use. */
    public static class StickerAdapter {
        public AbstractRequest selected;
        public final List<AdLoader> items = new ArrayList<>();
        public final LinearLayout list;
        private final EnhanceScreen screen;

        StickerAdapter(EnhanceScreen screen) {
            this.screen = screen;
            list = new LinearLayout(screen.activity);
        }

        /** Shows the materials, each a row that taps into the screen's onItemClick. */
        public void setItems(List<AdLoader> materials) {
            items.clear();
            items.addAll(materials);
            list.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                AdLoader item = items.get(i);
                int position = i;
                TextView row = new TextView(screen.activity);
                row.setText(item.name);
                row.setPadding(24, 16, 24, 16);
                row.setOnClickListener(v -> screen.onItemClick(item, position));
                list.addView(row);
            }
        }

        public void select(AbstractRequest request) {
            selected = request;
            for (int i = 0; i < items.size(); i++) {
                boolean on = items.get(i).request == request;
                list.getChildAt(i).setSelected(on);
                list.getChildAt(i).setBackgroundColor(on ? 0x553F51B5 : 0);
            }
            if (request != null) screen.use(request);
        }
    }

    /** The cutout view over the picture: the material list's selection and the picture's bounds. */
    public static class Enhancer {
        public final StickerAdapter adapter;
        public final View view;
        public ImageBounds bounds = new ImageBounds(0, 0, 0, 0);

        Enhancer(View view, EnhanceScreen screen) {
            this.view = view;
            adapter = new StickerAdapter(screen);
        }

        public StickerAdapter getStickerAdapter() {
            return adapter;
        }

        public View getView() {
            return view;
        }

        public ImageBounds getBounds() {
            return bounds;
        }
    }

    public static class LayerView {
        private final ImageBounds bounds;

        LayerView(ImageBounds bounds) {
            this.bounds = bounds;
        }

        public ImageBounds getBounds() {
            return bounds;
        }
    }

    /** Makes layers from pictures and finds them by bounds; keeps each layer's picture path. */
    public static class Navigator {
        public final List<Object> stickerList = new ArrayList<>();
        public final Map<BaseImageDrawable, String> labels = new HashMap<>();
        public final Map<BaseImageDrawable, ImageBounds> bounds = new HashMap<>();
        public View view;

        public List<Object> getStickerList() {
            return stickerList;
        }

        public LayerGroup createLayer(PhotoEditView editor, int type, Bitmap bitmap) {
            LayerGroup layer = new LayerGroup(new FilterParams(), bitmap);
            editor.addSticker(layer);
            bounds.put(layer, new ImageBounds(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            return layer;
        }

        public LayerView findView(BaseImageDrawable layer) {
            return new LayerView(bounds.get(layer));
        }

        public void setView(View view) {
            this.view = view;
        }

        public BaseImageDrawable findItem(ImageBounds at) {
            for (Map.Entry<BaseImageDrawable, ImageBounds> e : bounds.entrySet()) {
                if (e.getValue().equals(at)) return e.getKey();
            }
            return null;
        }
    }

    /** The picture being cut out: the source and, once processed, the cutout with their paths. */
    public static class Selection {
        public Bitmap bitmap;
        public Bitmap source;
        public String path;
        public String sourcePath;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Bitmap getSource() {
            return source;
        }
    }

    public static class TextEditor {
        public boolean finished;

        public void finish() {
            finished = true;
        }
    }

    /** The material in use and the result layers saved with it. */
    public static class RequestHolder {
        public AbstractRequest request;
        public List<ResultCallback> savedItems = new ArrayList<>();
    }

    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FrameLayout root;
    public final ProgressBar progress;
    public final Enhancer enhancer;
    public final PhotoEditView editor;
    public final Navigator navigator = new Navigator();
    public final TextEditor textEditor = new TextEditor();
    public final CutoutController controller;
    public CutoutState state = new CutoutState();
    public CutoutState savedState;
    public RequestHolder request;
    public Selection selection;
    public Photo callback;
    public List<ResultCallback> loading;
    public String path;
    public String tag;
    public LayerGroup picture;
    private boolean fitted;
    public boolean busy;
    public boolean ready;
    public int mode;
    public int refreshes;

    public EnhanceScreen(Activity activity) {
        this.activity = activity;
        root = new FrameLayout(activity);
        enhancer = new Enhancer(new View(activity), this);
        editor = new PhotoEditView(activity, null);
        progress = new ProgressBar(activity);
        progress.setVisibility(View.GONE);
        root.addView(editor);
        root.addView(enhancer.getView());
        root.addView(progress);
        controller = new CutoutController(this);
        // the cutout view covers the canvas: its bounds are where a background goes
        root.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            enhancer.bounds = new ImageBounds(0, 0, r - l, b - t);
            fitPicture(or - ol, ob - ot);
        });
    }

    /**
     * The page's picture: the selection's source and its first layer (a result layer, so that
     * closing the panel lays it out again), and a material list to choose from.
     */
    public EnhanceScreen(Activity activity, String picturePath) {
        this(activity);
        request = new RequestHolder();
        selection = new Selection();
        selection.source = BitmapFactory.decodeFile(picturePath);
        selection.sourcePath = picturePath;
        if (selection.source != null) {
            editor.setBackgroundBitmap(selection.source, true);
            picture = navigator.createLayer(editor, 1, selection.source);
            navigator.labels.put(picture, picturePath);
            state.addResult(ResultCallback.create(picture, navigator.findView(picture).getBounds()));
        }
    }

    /**
     * Fits the picture's layer into the canvas, once, when the canvas has its size; when the size
     * changes (each panel leaves the canvas another height), the layer goes with the picture the
     * canvas shows (fitted in the middle).
     */
    private void fitPicture(int oldWidth, int oldHeight) {
        if (picture == null || root.getWidth() == 0) return;
        Bitmap bitmap = editor.getBackgroundBitmap();
        if (fitted && oldWidth > 0 && oldHeight > 0 && bitmap != null) {
            float scale = Math.min(root.getWidth() / (float) bitmap.getWidth(), root.getHeight() / (float) bitmap.getHeight())
                    / Math.min(oldWidth / (float) bitmap.getWidth(), oldHeight / (float) bitmap.getHeight());
            picture.getMatrix().postScale(scale, scale, oldWidth / 2f, oldHeight / 2f);
            picture.getMatrix().postTranslate((root.getWidth() - oldWidth) / 2f, (root.getHeight() - oldHeight) / 2f);
        }
        if (fitted) return;
        fitted = true;
        // where the canvas shows its picture
        RectF shown = editor.getStickerLayout().getStickerView().getDisplayRect();
        if (shown == null || shown.isEmpty()) shown = new RectF(0, 0, root.getWidth(), root.getHeight());
        picture.getMatrix().setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                shown, Matrix.ScaleToFit.CENTER);
        editor.getStickerLayout().invalidate();
    }

    /** The page's picture replaced (a canvas tab's Apply): the picture's layer shows it, fitted again. */
    public void setPicture(Bitmap bitmap) {
        picture.setBitmap(bitmap);
        fitted = false;
        fitPicture(0, 0);
    }

    /** Where a material's picture is kept on the phone once downloaded. */
    public static File materialFile(android.content.Context context, long id) {
        return new File(new File(context.getFilesDir(), "cutout_material"), id + ".png");
    }

    /**
     * The template server's materials for the list: each is on the phone once its picture has
     * been downloaded into the materials folder, else it is still to load (loading).
     */
    public void loadMaterials(Runnable done) {
        new Thread(() -> {
            List<AdLoader> items = new ArrayList<>();
            try {
                for (CutoutTemplate t : CutoutTemplateRepository.loadTemplates(0, 20, 0).list) {
                    File file = materialFile(activity, t.id);
                    items.add(new AdLoader(new AbstractRequest(file.getPath(), !file.isFile()), t.name,
                            UrlConfig.getTemplateHost() + t.preview));
                }
            } catch (ApiException | RuntimeException e) {
                handler.post(() -> Toast.makeText(activity, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show());
            }
            handler.post(() -> {
                enhancer.adapter.setItems(items);
                if (done != null) done.run();
            });
        }).start();
    }

    /**
     * Puts the chosen material to use: one on the phone becomes the background at once, one still
     * to load is downloaded first (the progress shows until it is in).
     */
    void use(AbstractRequest material) {
        if (!material.isLoading()) {
            showBackground(material);
            return;
        }
        String url = null;
        for (AdLoader item : enhancer.adapter.items) if (item.request == material) url = item.url;
        String from = url;
        showProgress(this);
        new Thread(() -> {
            boolean done = download(from, new File(material.getPath()));
            handler.post(() -> {
                hideProgress(this);
                if (!done) {
                    Toast.makeText(activity, com.solnotra.cameraaccts.R.string.layout_state_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                material.loading = false;
                setMode(this, true);
                if (enhancer.adapter.selected == material) showBackground(material);
            });
        }).start();
    }

    public static boolean download(String url, File file) {
        if (url == null) return false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != 200) return false;
                file.getParentFile().mkdirs();
                File part = new File(file.getPath() + ".part");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                return part.renameTo(file);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** The material's picture becomes the background mask, at the cutout view's bounds. */
    private void showBackground(AbstractRequest material) {
        Bitmap bitmap = BitmapFactory.decodeFile(material.getPath());
        if (bitmap == null) return;
        MaskImageDrawable mask = new MaskImageDrawable(new BrushLayer(new FilterParams(), bitmap), new FilterParams(), bitmap);
        navigator.bounds.values().removeIf(enhancer.bounds::equals);
        navigator.bounds.put(mask, enhancer.bounds);
        editor.getStickerLayout().getStickerView().setBackgroundLayerMask(mask);
        if (request != null) request.request = material;
    }

    /** A tap on a material of the list: it becomes the panel's material. */
    public void onItemClick(AdLoader item, int position) {
        controller.setRequest(item.request);
    }

    public Context getActivityContext() {
        return activity;
    }

    public static Enhancer getEnhancer(EnhanceScreen screen) {
        return screen.enhancer;
    }

    public static boolean isBusy(EnhanceScreen screen) {
        return screen.busy;
    }

    public static void setBusy(EnhanceScreen screen, boolean busy) {
        screen.busy = busy;
    }

    public static PhotoEditView getEditor(EnhanceScreen screen) {
        return screen.editor;
    }

    public static CutoutState getCutoutState(EnhanceScreen screen) {
        return screen.state;
    }

    public static void setState(EnhanceScreen screen, CutoutState state) {
        screen.state = state;
    }

    public static Navigator getNavigator(EnhanceScreen screen) {
        return screen.navigator;
    }

    public static Selection getSelection(EnhanceScreen screen) {
        return screen.selection;
    }

    public static void setSelection(EnhanceScreen screen, Selection selection) {
        screen.selection = selection;
    }

    public static TextEditor getTextEditor(EnhanceScreen screen) {
        return screen.textEditor;
    }

    public static RequestHolder getRequest(EnhanceScreen screen) {
        return screen.request;
    }

    /** Lays the editor out again from the data's background and the result layers. */
    public static void updateList(EnhanceScreen screen, CacheManager data, List<ResultCallback> items) {
        screen.editor.clearStickers();
        BaseImageDrawable mask = data.background == null ? null : data.background.layer;
        screen.editor.getStickerLayout().getStickerView().setBackgroundLayerMask(mask instanceof MaskImageDrawable ? (MaskImageDrawable) mask : null);
        for (ResultCallback item : items) {
            screen.editor.getStickerList().add(item.layer);
            screen.navigator.bounds.put(item.layer, item.bounds);
        }
    }

    public static void showProgress(EnhanceScreen screen) {
        screen.progress.setVisibility(View.VISIBLE);
    }

    public static void hideProgress(EnhanceScreen screen) {
        screen.progress.setVisibility(View.GONE);
    }

    public static void refresh(EnhanceScreen screen) {
        screen.refreshes++;
        screen.root.invalidate();
    }

    public static void setCallback(EnhanceScreen screen, Photo callback) {
        screen.callback = callback;
    }

    public static int getMode(EnhanceScreen screen) {
        return screen.mode;
    }

    /** Whether the chosen material is ready to use (not downloading). */
    public static void setMode(EnhanceScreen screen, boolean ready) {
        screen.ready = ready;
    }

    public static void setPath(EnhanceScreen screen, String path) {
        screen.path = path;
    }

    public static void setTag(EnhanceScreen screen, String tag) {
        screen.tag = tag;
    }

    /** The material is on the phone: it is taken as soon as the editor is free. */
    public static void startDownload(EnhanceScreen screen, ConfirmCallback done) {
        screen.handler.post(done::onConfirm);
    }

    /** Asks whether to use a material that is not on the phone yet; the answer goes to the consumer. */
    public static void showConfirm(EnhanceScreen screen, AbstractRequest request, Consumer<Boolean> answer) {
        new AlertDialog.Builder(screen.activity)
                .setMessage(com.solnotra.cameraaccts.R.string.cutout_use_material)
                .setPositiveButton(android.R.string.ok, (d, w) -> answer.accept(true))
                .setNegativeButton(android.R.string.cancel, (d, w) -> answer.accept(false))
                .show();
    }

    public static void startLoad(EnhanceScreen screen, List<ResultCallback> items) {
        screen.loading = items;
    }

    public static View getPreviewView(EnhanceScreen screen) {
        return screen.enhancer.getView();
    }

    public static void saveState(EnhanceScreen screen) {
        screen.savedState = screen.state.copy();
    }

    public static void restoreState(EnhanceScreen screen) {
        if (screen.savedState != null) {
            screen.state = screen.savedState.copy();
        }
    }
}
