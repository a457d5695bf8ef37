package app.cutout.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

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
    public static class StickerAdapter {
        public AbstractRequest selected;

        public void select(AbstractRequest request) {
            selected = request;
        }
    }

    /** The cutout view over the picture: the material list's selection and the picture's bounds. */
    public static class Enhancer {
        public final StickerAdapter adapter = new StickerAdapter();
        public final View view;
        public ImageBounds bounds = new ImageBounds(0, 0, 0, 0);

        Enhancer(View view) {
            this.view = view;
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
    public boolean busy;
    public boolean ready;
    public int mode;
    public int refreshes;

    public EnhanceScreen(Activity activity) {
        this.activity = activity;
        root = new FrameLayout(activity);
        enhancer = new Enhancer(new View(activity));
        editor = new PhotoEditView(activity, null);
        progress = new ProgressBar(activity);
        progress.setVisibility(View.GONE);
        root.addView(editor);
        root.addView(enhancer.getView());
        root.addView(progress);
        controller = new CutoutController(this);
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
        screen.savedState = screen.state;
    }

    public static void restoreState(EnhanceScreen screen) {
        if (screen.savedState != null) {
            screen.state = screen.savedState;
        }
    }
}
