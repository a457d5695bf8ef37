package noncommercial.camera.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;

import app.base.BaseBindingFragment;
import app.cache.ui.BitmapSource;
import app.camera.binding.EffectListItemBinding;
import app.camera.binding.FilterFragmentBinding;
import app.photo.model.Photo;
import app.photo.utils.PhotoUtils;
import noncommercial.camera.R;
import kotlin.TuplesKt;
import noncommercial.camerax.PhotoGenerator;

/**
 * The filter editor (edit_type 0 and any other type the host does not know): the photo over a
 * list of effects, each shown on the photo with its name; a tap applies it to the photo.
 */
public final class OnTabListener extends BaseBindingFragment<FilterFragmentBinding> implements PhotoGenerator {
    private static final int[] NAMES = {R.string.nc_camera_filter_original, R.string.nc_camera_filter_mono,
            R.string.nc_camera_filter_sepia, R.string.nc_camera_filter_invert, R.string.nc_camera_filter_warm,
            R.string.nc_camera_filter_cool};
    private static final float[][] MATRICES = {
            null,
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1.2f, 0, 0, 0, 0, 0, 1.05f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0},
            {0.8f, 0, 0, 0, 0, 0, 1.05f, 0, 0, 0, 0, 0, 1.2f, 0, 0, 0, 0, 0, 1, 0}};

    private Bitmap source;
    private int selected;

    /** The photo goes in under "Photo", the key the page reads back. */
    public static OnTabListener newInstance(Photo photo) {
        OnTabListener fragment = new OnTabListener();
        fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("Photo", photo)));
        return fragment;
    }

    private static ColorMatrixColorFilter filter(int effect) {
        return MATRICES[effect] == null ? null : new ColorMatrixColorFilter(new ColorMatrix(MATRICES[effect]));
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
            source = bitmap == null ? null
                    : BitmapSource.rotate(bitmap, PhotoUtils.getRotationAmount(requireContext(), photo.getUri()), 0f, 0f, true);
        } catch (IOException e) {
            source = null;
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        binding.recyclerView.setAdapter(new RecyclerView.Adapter<EffectHolder>() {
            @NonNull
            @Override
            public EffectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new EffectHolder(EffectListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull EffectHolder holder, int position) {
                holder.binding.image.setImageBitmap(source);
                holder.binding.image.setColorFilter(filter(position));
                holder.binding.text.setText(NAMES[position]);
                holder.itemView.setOnClickListener(v -> {
                    selected = holder.getBindingAdapterPosition();
                    getBinding().image.setColorFilter(filter(selected));
                });
            }

            @Override
            public int getItemCount() {
                return NAMES.length;
            }
        });
    }

    /** The photo in its own size with the chosen effect; null when the photo could not be read. */
    @Override
    public Bitmap getBitmap() {
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(filter(selected));
        new Canvas(result).drawBitmap(source, 0f, 0f, paint);
        return result;
    }

    static final class EffectHolder extends RecyclerView.ViewHolder {
        final EffectListItemBinding binding;

        EffectHolder(EffectListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
