package app.studio.core.ui.cutout.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solnotra.cameraaccts.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import app.base.lib.core.common.filter.Analytics;
import app.camera.prefs.FileUtils;
import app.base.lib.core.common.filter.FilterCatalog;
import app.cutout.core.ui.edit.screen.EffectsStickerController;
import app.editor.common.ui.menu.enhance.EnhanceSession;
import app.editor.common.ui.menu.enhance.model.CacheEntry;
import app.editor.core.ui.cutout.edit.TextOverlayEditor;
import app.studio.core.ui.data.request.model.base.AbstractRequest;
import app.studio.main.ui.cutout.edit.CutoutEditFilter;
import app.sticker.BlurMaskLayout;
import app.sticker.CropView;
import app.sticker.FrameListViewLayout;
import app.sticker.FramePreviewView;
import app.sticker.LayoutStateView;
import app.sticker.PhotoEditView;
import app.sticker.PortraitMenuView;

/**
 * The cutout editor's page, at the link that CutoutHelper builds
 * (xapplink://photoapp.example/cutout_edit?image_path=...): the editor (EnhanceScreen) with the
 * shared picture as its first layer, and a row of tabs for the panels that work inside it: add a
 * picture as a layer, filter, enhance, effect stickers, background and templates. The open panel
 * shows Apply and Cancel, then its items. A link without a readable picture closes the page.
 */
public class CutoutEditActivity extends AppCompatActivity {
    static final int REQUEST_LAYER = 6102;
    static final int REQUEST_EFFECT = 6103;

    public EnhanceScreen screen;
    public CutoutEditFilter filter;
    public EnhanceSession enhance;
    public EffectsStickerController effects;
    public app.cutout.edit.EnhanceScreen background;
    public TextOverlayEditor templates;
    /** The open panel's items, then its Apply and Cancel. */
    public LinearLayout panel;
    public String picture;
    private Runnable cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new EnhanceScreen(this);
        setContentView(screen.root);
        Uri link = getIntent().getData();
        String path = link == null ? null : link.getQueryParameter("image_path");
        if (path == null || !new File(path).canRead()) {
            finish();
            return;
        }
        picture = path;
        filter = new CutoutEditFilter(screen);
        enhance = new EnhanceSession(screen);
        effects = new EffectsStickerController(screen);
        background = new app.cutout.edit.EnhanceScreen(this, path);
        templates = new TextOverlayEditor(this);
        templates.layerSource.layers.add(path);
        templates.canvas.view = screen.editView;

        panel = new LinearLayout(this);
        HorizontalScrollView panelScroll = new HorizontalScrollView(this);
        panelScroll.addView(panel);
        screen.root.addView(panelScroll);
        LinearLayout tabs = new LinearLayout(this);
        HorizontalScrollView tabScroll = new HorizontalScrollView(this);
        tabScroll.addView(tabs);
        screen.root.addView(tabScroll);
        tab(tabs, R.string.cutout_tab_add, this::openAdd);
        tab(tabs, R.string.cutout_tab_filter, this::openFilter);
        tab(tabs, R.string.cutout_tab_enhance, this::openEnhance);
        tab(tabs, R.string.cutout_tab_effects, this::openEffects);
        tab(tabs, R.string.cutout_tab_background, this::openBackground);
        tab(tabs, R.string.cutout_tab_templates, this::openTemplates);
        tab(tabs, R.string.cutout_tab_portrait, this::openPortrait);
        tab(tabs, R.string.cutout_tab_frames, this::openFrames);
        tab(tabs, R.string.cutout_tab_crop, this::openCrop);
        tab(tabs, R.string.cutout_tab_draw, this::openDraw);

        // Mode 4 puts the picture at the bottom of the layers and shows it in the preview bar.
        screen.menu.setMode(4);
        screen.menu.apply(new AbstractRequest(new File(path).getName(), path, false));
    }

    private void tab(LinearLayout tabs, int text, Runnable open) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> {
            closePanel(cancel);
            open.run();
        });
        tabs.addView(button);
    }

    /** Shows Apply and Cancel before the panel's items; either one closes the panel. */
    private void actions(Runnable onApply, Runnable onCancel) {
        cancel = onCancel;
        item(getString(R.string.cutout_apply), () -> closePanel(onApply));
        item(getString(R.string.cutout_cancel), () -> closePanel(onCancel));
    }

    /** Closes the open panel with its last step (a tab chosen meanwhile cancels it). */
    private void closePanel(Runnable last) {
        cancel = null;
        panel.removeAllViews();
        if (last != null) last.run();
    }

    private void item(CharSequence text, Runnable click) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> click.run());
        panel.addView(button);
    }

    /** Add: a picture from the phone becomes a layer on top (mode 5). */
    void openAdd() {
        pick(REQUEST_LAYER);
    }

    /** Filter: the catalogue's filters on the held layer, with their strength. */
    void openFilter() {
        filter.onShow();
        actions(filter::commit, filter::close);
        for (Analytics each : FilterCatalog.INSTANCE.filters) {
            item(each.tag, () -> filter.onFilterChanged(each));
        }
        slider(70, filter::onStrength);
    }

    /** Enhance: the held layer's enhancement level, previewed as it moves. */
    void openEnhance() {
        enhance.attach();
        enhance.refresh();
        actions(enhance::apply, enhance::close);
        slider(0, level -> {
            CacheEntry entry = new CacheEntry();
            entry.level = level / 100f;
            enhance.setCacheEntry(entry);
        });
    }

    /** Effects: a picture from the phone becomes an effect sticker. */
    void openEffects() {
        effects.onShow();
        actions(effects::onHide, effects::close);
        item(getString(R.string.cutout_tab_add), () -> pick(REQUEST_EFFECT));
    }

    /**
     * Background: the cutout panel's canvas (the picture as its layer) in place of the studio
     * canvas while the panel is open, with the template server's materials; Apply commits the
     * choice and keeps the picture on its background, as the canvas shows them, as the canvas's
     * and the page's picture; Cancel puts the background back.
     */
    void openBackground() {
        PhotoEditView canvas = background.editor;
        Runnable back = showPanelCanvas();
        background.controller.onShow();
        actions(() -> {
            background.controller.commit();
            if (canvas.getStickerLayout().getStickerView().getBackgroundLayerMask() != null) {
                View shown = canvas.getStickerLayout();
                Bitmap on = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
                shown.draw(new Canvas(on));
                canvas.setBitmap(on);
                save(on);
            }
            back.run();
        }, () -> {
            background.controller.close();
            back.run();
        });
        LinearLayout list = background.enhancer.getStickerAdapter().list;
        Runnable show = () -> {
            if (background.root.getParent() != null && list.getParent() == null) panel.addView(list);
        };
        if (background.enhancer.getStickerAdapter().items.isEmpty()) background.loadMaterials(show);
        else show.run();
    }

    /** Templates: the template sub-page, with the template server's templates and add person. */
    void openTemplates() {
        templates.subPage.onShow();
        actions(templates.subPage::onHide, templates.subPage::close);
        templates.showPanel(panel);
    }

    /**
     * Portrait: the cutout panel's canvas in place of the studio canvas, its background blurred
     * behind the person (plain, radial or motion blur) with the blur's radius, and the blur's
     * sub-menu for its brightness, edge and auto (PortraitMenuHost plays the menu's host); Apply
     * keeps the blurred picture as the canvas's picture. The blur recycles the picture it was
     * handed when the canvas leaves the page, so it is handed a copy.
     */
    void openPortrait() {
        PhotoEditView canvas = background.editor;
        Bitmap shown = canvas.getBackgroundBitmap();
        canvas.setBitmap(shown.copy(Bitmap.Config.ARGB_8888, true));
        Runnable back = showPanelCanvas();
        BlurMaskLayout blur = canvas.getPortraitEditView();
        // The blur's own sub-menu (edge, brightness, auto, with its slider) above the panel.
        PortraitMenuView menu = new PortraitMenuView(this, null);
        PortraitMenuHost host = new PortraitMenuHost(blur);
        menu.setPortraitListener(host);
        menu.setEditMenuManager(host);
        menu.setBackgroundColor(getResources().getColor(R.color.portrait_menu_background, null));
        ViewGroup page = (ViewGroup) panel.getParent().getParent();
        page.addView(menu, page.indexOfChild((View) panel.getParent()));
        Consumer<Bitmap> close = result -> {
            blur.reset();
            page.removeView(menu);
            back.run();
            canvas.setBitmap(result);
        };
        actions(() -> {
            close.accept(blur.getEditedBitmap());
            keep(canvas);
        }, () -> close.accept(shown));
        // The person is found first (the canvas shows its message meanwhile), then the blur shows.
        canvas.exportBitmap(false, found -> {
            if (found && background.root.getParent() != null) blur.show();
        });
        int[] kinds = {1, 101, 102};
        int[] names = {R.string.portrait_blur_normal, R.string.portrait_blur_radial, R.string.portrait_blur_motion};
        for (int i = 0; i < kinds.length; i++) {
            int kind = kinds[i];
            item(getString(names[i]), () -> {
                blur.setBlurType(kind);
                blur.updateBlurPreview();
            });
        }
        slider(13, radius -> {
            blur.setBlurRadius(radius);
            blur.updateBlurPreview();
        });
        menu.setSubMenu(PortraitMenuHost.tabs(this));
    }

    /**
     * Frames: the cutout panel's canvas in place of the studio canvas (as for Portrait), and under
     * it the frame server's frames by group. A chosen frame (downloaded with its config.json the
     * first time) goes round the picture in the canvas's frame preview; Apply keeps the framed
     * picture as the canvas's picture. The list's update question (a frame of a newer version)
     * closes the panel as Cancel does.
     */
    void openFrames() {
        PhotoEditView canvas = background.editor;
        Runnable back = showPanelCanvas();
        FramePreviewView preview = canvas.getFrameEditView();
        canvas.applyFrame();
        FrameListViewLayout frames = new FrameListViewLayout(this, null);
        LayoutStateView state = new LayoutStateView(this);
        Consumer<Bitmap> close = framed -> {
            frames.clearFrames();
            back.run();
            if (framed != null) canvas.setBitmap(framed);
        };
        Runnable cancelled = () -> {
            preview.clear();
            close.accept(null);
        };
        actions(() -> {
            close.accept(preview.releaseBitmap());
            keep(canvas);
        }, cancelled);
        frames.setOnFrameClick(frame -> {
            preview.setFrame(frame);
            return kotlin.Unit.INSTANCE;
        });
        // The question calls it on its answer and again as it goes: only the open panel closes.
        frames.setCloseMenu(() -> {
            if (cancel == cancelled) closePanel(cancelled);
            return kotlin.Unit.INSTANCE;
        });
        panel.addView(state);
        panel.addView(frames, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
        frames.loadFrames(state, 0);
    }

    /**
     * Crop: the cutout panel's canvas in place of the studio canvas, cropped to a ratio (each ratio
     * crops the picture the crop began with) or freestyle (drag the frame's corners; the slider
     * zooms, Reset frame puts the frame on the whole picture). Apply keeps the crop, Cancel puts
     * the picture back.
     */
    void openCrop() {
        PhotoEditView canvas = background.editor;
        Bitmap shown = canvas.getBackgroundBitmap();
        Runnable back = showPanelCanvas();
        boolean[] freestyle = {false};
        canvas.startCropping();
        actions(() -> {
            if (freestyle[0]) canvas.applyCrop();
            else canvas.resetCrop();
            back.run();
            keep(canvas);
        }, () -> {
            if (freestyle[0]) {
                canvas.cancelCrop();
                canvas.showStickerLayout();
            } else {
                canvas.resetCrop();
            }
            canvas.setBitmap(shown);
            back.run();
        });
        for (CropView.AspectRatio ratio : CropView.AspectRatio.values()) {
            item(ratio.name().substring(6).replace('_', ':'), () -> {
                if (freestyle[0]) {
                    // Back from freestyle: the ratio crops the picture the tab began with.
                    freestyle[0] = false;
                    canvas.showStickerLayout();
                    canvas.setBitmap(shown);
                    canvas.startCropping();
                }
                canvas.setCropType(ratio);
            });
        }
        item(getString(R.string.crop_freestyle), () -> {
            if (freestyle[0]) return;
            freestyle[0] = true;
            canvas.hideCropView();
            canvas.startFreestyleCrop();
        });
        item(getString(R.string.crop_reset_frame), canvas::resetFreestyleCrop);
        slider(0, zoom -> canvas.setCropScale(1f + zoom / 25f));
    }

    /**
     * Draw: the cutout panel's canvas in hand-write mode: strokes in a colour or with the photo's
     * own pixels (its texture), the slider sets the pen's size (the brush preview shows it). The
     * tool button keeps the strokes so far, the clear button drops those not kept; both wait for a
     * stroke. Apply bakes the strokes into the canvas's picture, Cancel drops them.
     */
    void openDraw() {
        PhotoEditView canvas = background.editor;
        Runnable back = showPanelCanvas();
        ImageView tool = new ImageView(this);
        ImageView clear = new ImageView(this);
        tool.setImageResource(android.R.drawable.ic_menu_save);
        tool.setContentDescription(getString(R.string.draw_keep));
        tool.setOnClickListener(v -> canvas.commitGraffiti());
        clear.setImageResource(android.R.drawable.ic_menu_delete);
        clear.setContentDescription(getString(R.string.draw_clear));
        clear.setOnClickListener(v -> canvas.clearGraffiti());
        canvas.enterHandWriteMode(tool, clear);
        actions(() -> {
            canvas.handleBackPress(true);
            back.run();
            keep(canvas);
        }, () -> {
            canvas.handleBackPress(false);
            back.run();
        });
        panel.addView(tool);
        panel.addView(clear);
        int[] colours = {Color.WHITE, Color.BLACK, Color.RED};
        int[] names = {R.string.draw_white, R.string.draw_black, R.string.draw_red};
        for (int i = 0; i < colours.length; i++) {
            int colour = colours[i];
            item(getString(names[i]), () -> canvas.setGraffitiColor(colour));
        }
        item(getString(R.string.draw_photo), () -> canvas.setGraffitiViewPen(BitmapFactory.decodeFile(picture)));
        slider(30, size -> {
            canvas.setPenSize(size);
            canvas.showBrushView();
            canvas.fadeOutBrushView();
        });
    }

    /** Shows the cutout panel's canvas in place of the studio canvas; the answer puts it back. */
    private Runnable showPanelCanvas() {
        ViewGroup page = (ViewGroup) screen.editView.getParent();
        int at = page.indexOfChild(screen.editView);
        ViewGroup.LayoutParams params = screen.editView.getLayoutParams();
        page.removeView(screen.editView);
        page.addView(background.root, at, params);
        return () -> {
            page.removeView(background.root);
            page.addView(screen.editView, at, params);
        };
    }

    /**
     * Apply of a canvas tab: the panel canvas's picture (the tab's result baked in) becomes its
     * picture layer and the picture layer the page holds, so the next tab and the page go on from it.
     */
    private void keep(PhotoEditView canvas) {
        background.setPicture(canvas.getBackgroundBitmap());
        save(canvas.getBackgroundBitmap());
    }

    /**
     * The page's picture layer (its bottom layer, which mode 4 put there; layers read their picture
     * by path) becomes the picture.
     */
    private void save(Bitmap picture) {
        File out = new File(getDir("layers", MODE_PRIVATE), "canvas-" + System.currentTimeMillis() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        app.studio.main.ui.layer.view.BaseFragment layer = screen.editView.layers.get(0);
        EnhanceScreen.replaceRequest(screen, layer, out.getPath(), layer.name);
    }

    private void slider(int start, IntConsumer moved) {
        SeekBar bar = new SeekBar(this);
        bar.setMax(100);
        bar.setProgress(start);
        // the panel's row scrolls sideways: a finger on the slider keeps its drag for the slider
        bar.setOnTouchListener((v, e) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                moved.accept(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        panel.addView(bar, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void pick(int request) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = resultCode == RESULT_OK && data != null ? copy(data.getData()) : null;
        if (path == null) {
            if (resultCode == RESULT_OK && data != null) Toast.makeText(this, R.string.zw, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = new File(path).getName();
        if (requestCode == REQUEST_LAYER) {
            screen.menu.setMode(5);
            screen.menu.apply(new AbstractRequest(name, path, false));
        } else if (requestCode == REQUEST_EFFECT) {
            effects.setRequest(new app.cutout.core.ui.material.data.item.AbstractRequest(name, path));
        } else if (requestCode == TextOverlayEditor.REQUEST_PERSON) {
            TextOverlayEditor.addPerson(templates, path);
        }
    }

    /** Copies the picked picture into the page's cache, where the layers read it by path. */
    private String copy(Uri uri) {
        if (uri == null) return null;
        File dir = new File(getDir("layers", MODE_PRIVATE), "picked-" + System.currentTimeMillis());
        dir.mkdirs();
        String out = new File(dir, new File(uri.getLastPathSegment()).getName()).getPath();
        try {
            return FileUtils.copyUri(this, uri, out) ? out : null;
        } catch (IOException e) {
            return null;
        }
    }
}
