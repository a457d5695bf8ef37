/*
 * Decodes the photo passed in its arguments, turns it upright, and keeps a copy whose longer side
 * is at most 144 px. Each list position is an effect: NAMES gives its label, and the effects list,
 * built in the same order, gives its GL filters. The item's promotionId carries that index. The
 * small copy is rendered once per effect for the list's previews. A tap renders the full photo
 * through the chosen filters, and the result becomes what getBitmap returns.
 */
package noncommercial.camera.edit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.BaseBindingFragment;
import app.cache.ui.BitmapSource;
import app.camera.binding.FilterFragmentBinding;
import app.camera.promotion.impl.data.listener.FilterOption;
import app.camera.promotion.impl.data.listener.ResultCallback;
import app.camera.promotion.impl.data.model.PromotionState;
import app.gl.render.PhotoRenderHost;
import app.gpu.filter.AdLoader;
import app.gpu.filter.ContrastFilter;
import app.gpu.filter.EffectPass;
import app.gpu.filter.MenuItemHolder;
import app.gpu.filter2.SaturationFilter;
import app.gpu.filter2.SharpnessFilter;
import app.gpu.filter2.TargetConsumer;
import app.gpu.filter2.VignetteFilter;
import app.photo.model.Photo;
import app.photo.utils.PhotoUtils;
import app.ui.filter.FilterAdapter;
import noncommercial.camera.R;
import kotlin.TuplesKt;
import noncommercial.camerax.PhotoGenerator;

/**
 * The filter editor (edit_type 0 and any other type the host does not know): the photo over a
 * list of effects, each shown on the photo with its name; a tap applies it to the photo.
 */
public final class OnTabListener extends BaseBindingFragment<FilterFragmentBinding>
        implements PhotoGenerator, FilterOption, ResultCallback {
    /**
     * Order matters: index i labels effects.get(i) and previews[i], and index 0 is the photo
     * without filters.
     */
    private static final int[] NAMES = {R.string.nc_camera_filter_original, R.string.nc_camera_filter_mono,
            R.string.nc_camera_filter_sharpen, R.string.nc_camera_filter_vignette, R.string.nc_camera_filter_hue,
            R.string.nc_camera_filter_contrast, R.string.nc_camera_filter_vivid};
    /**
     * Longest side, in pixels, of the copy used for the list previews.
     */
    private static final int THUMBNAIL = 144;

    /** The photo goes through the program's GL pipeline; the effects' own passes, by position. */
    public final PhotoRenderHost renderHost = new PhotoRenderHost();
    /**
     * Filled by buildEffects; the index is the item's promotionId.
     */
    private final List<List<TargetConsumer>> effects = new ArrayList<>();
    private Bitmap source;
    private Bitmap thumbnail;
    private Bitmap[] previews;
    /**
     * The last result handed to showResult, or the plain photo at first; null when the photo could
     * not be read.
     */
    private Bitmap shown;
    private FilterAdapter adapter;

    /** The photo goes in under "Photo", the key the page reads back. */
    public static OnTabListener newInstance(Photo photo) {
        OnTabListener fragment = new OnTabListener();
        fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("Photo", photo)));
        return fragment;
    }

    /** Each effect's filters, values within their sliders' ranges; "original" has none. */
    private void buildEffects() {
        AdLoader hue = new AdLoader();
        hue.setHue(0.5f);
        ContrastFilter contrast = new ContrastFilter();
        contrast.setIntensity(1.5f);
        MenuItemHolder vivid = new MenuItemHolder();
        vivid.setSaturation(1.6f);
        effects.add(Collections.emptyList());
        effects.add(Collections.singletonList(new SaturationFilter(0f)));
        effects.add(Collections.singletonList(new SharpnessFilter(1f)));
        effects.add(Collections.singletonList(new VignetteFilter(0.75f, 0.6f)));
        effects.add(Collections.singletonList(new EffectPass(hue, renderHost.effects)));
        effects.add(Collections.singletonList(new EffectPass(contrast, renderHost.effects)));
        effects.add(Collections.singletonList(new EffectPass(vivid, renderHost.effects)));
    }

    @Override
    public FilterFragmentBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FilterFragmentBinding.inflate(inflater);
    }

    @Override
    public void onBindingCreated(FilterFragmentBinding binding, Bundle savedInstanceState) {
        Photo photo = requireArguments().getParcelable("Photo");
        binding.image.setImage(photo.getUri());
        try (InputStream in = requireContext().getContentResolver().openInputStream(photo.getUri())) {
            Bitmap bitmap = BitmapSource.decode(in);
            // The decoded bitmap is rotated by the amount PhotoUtils reports for this uri, so
            // previews and results are upright; an undecodable stream leaves source null.
            source = bitmap == null ? null
                    : BitmapSource.rotate(bitmap, PhotoUtils.getRotationAmount(requireContext(), photo.getUri()), 0f, 0f, true);
        } catch (IOException e) {
            source = null;
        }
        shown = source;
        if (source != null) {
            // Shrinks only, never enlarges: a 4000 x 3000 photo gives scale 0.036 and a 144 x 108
            // copy, while a 100 x 80 photo keeps its size; each side is at least 1 px.
            float scale = Math.min(1f, THUMBNAIL / (float) Math.max(source.getWidth(), source.getHeight()));
            thumbnail = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
        }
        buildEffects();
        previews = new Bitmap[NAMES.length];
        List<PromotionState> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            PromotionState item = new PromotionState();
            item.promotionId = i;
            item.title = getString(NAMES[i]);
            item.visible = i == 0;
            items.add(item);
        }
        // The adapter is made before any render starts, because the render callbacks notify it.
        adapter = new FilterAdapter(items, this, this);
        // Starts at 1, since position 0 shows the copy itself; without a readable photo no preview
        // is rendered.
        for (int i = 1; thumbnail != null && i < NAMES.length; i++) {
            // A fresh, final copy of i for the callback, which may run after the loop has moved
            // on.
            int id = i;
            renderHost.render(thumbnail, effects.get(id), bitmap -> {
                previews[id] = bitmap;
                adapter.notifyItemChanged(id);
            });
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
    }

    /** A tap: the photo through the effect's filters, shown when the pipeline hands it back. */
    @Override
    public void onFilterSelected(int position, PromotionState item) {
        adapter.selectById(item.promotionId);
        // The original, or a photo that could not be read, is shown directly with no render pass.
        if (source == null || item.promotionId == 0) {
            showResult(source);
            return;
        }
        renderHost.render(source, effects.get(item.promotionId), this::showResult);
    }

    private void showResult(Bitmap bitmap) {
        shown = bitmap;
        // shown is updated even after the view is gone, so getBitmap still returns the latest
        // result; only setting the image needs a live view.
        if (getView() != null) {
            getBinding().image.setImage(bitmap);
        }
    }

    /** Each effect shown on a small copy of the photo; the plain copy until the pipeline's comes. */
    @Override
    public void onBindPreview(ImageView image, PromotionState item) {
        Bitmap preview = previews[item.promotionId];
        // Position 0 always falls back to the copy, since its preview is never rendered; with no
        // copy, the image is cleared.
        image.setImageBitmap(preview != null ? preview : thumbnail);
    }

    /** The photo in its own size with the chosen effect; null when the photo could not be read. */
    @Override
    public Bitmap getBitmap() {
        return shown;
    }

    @Override
    public void onDestroy() {
        // The render host is released while the fragment still exists, before the base class's own
        // teardown.
        renderHost.release();
        super.onDestroy();
    }
}
