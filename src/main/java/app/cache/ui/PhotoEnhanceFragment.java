/*
 * A fragment that decodes the photo whose Uri arrives in its "Photo" argument, rotates it, shows
 * it, and lets the user adjust brightness, contrast or saturation. A radio group chooses which of
 * the three seek bars is visible. When the user releases a seek bar, the value is stored on the
 * PhotoEnhancer. A job on a shared single-thread executor then applies the adjustment, stores the
 * result in sourceBitmap under the fragment's lock, and posts it to the UI thread for display.
 * getBitmap hands the latest bitmap to PhotoGenerator callers, and instances should come from
 * newInstance so the required argument is present.
 */
package app.cache.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.core.os.BundleKt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.photo.utils.PhotoUtils;
import app.photo.model.Photo;
import app.base.BaseBindingFragment;
import app.photo.enhance.PhotoEnhancer;
import app.camera.LayerFactory;
import app.camera.binding.AdjustFragmentBinding;

import app.cache.ui.BitmapSource;

import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import noncommercial.camerax.PhotoGenerator;

public final class PhotoEnhanceFragment extends BaseBindingFragment<AdjustFragmentBinding> implements SeekBar.OnSeekBarChangeListener, PhotoGenerator {

    /**
     * Holds the newInstance factory, reached through this field name.
     */
    public static final Companion goodsList = new Companion(null);
    /**
     * Static, so one worker thread serves every instance: adjustment jobs run one at a time in the
     * order they were submitted, and the last release's result is stored last.
     */
    public static final ExecutorService isPermanent = Executors.newSingleThreadExecutor();
    /**
     * Assigned in onBindingCreated; any read before that throws an uninitialized-property
     * exception.
     */
    public PhotoEnhancer photoEnhance;
    /**
     * Written on the executor thread and read through getBitmap; volatile plus the fragment
     * lock make the latest result visible across threads.
     */
    public volatile Bitmap sourceBitmap;

    /**
     * Runs on each radio-group change. The seek bar whose button id matches the checked id is made
     * VISIBLE (0) and the other two GONE (8). The matching button turns white and the others the
     * translucent colour. A checked id matching none of the buttons changes nothing.
     */
    public static final void onAdjustModeChanged(AdjustFragmentBinding adjustFragmentBinding, PhotoEnhanceFragment photoEnhanceFragment, RadioGroup radioGroup, int adjustMode) {
        Intrinsics.checkNotNullParameter(adjustFragmentBinding, "$binding");
        Intrinsics.checkNotNullParameter(photoEnhanceFragment, "this$0");
        if (adjustMode == adjustFragmentBinding.brightnessButton.getId()) {
            SeekBar seekbarBrightness = adjustFragmentBinding.brightnessSeekbar;
            Intrinsics.checkNotNullExpressionValue(seekbarBrightness, "binding.seekbarBrightness");
            seekbarBrightness.setVisibility(0);
            SeekBar seekbarContrast = adjustFragmentBinding.contrastSeekbar;
            Intrinsics.checkNotNullExpressionValue(seekbarContrast, "binding.seekbarContrast");
            seekbarContrast.setVisibility(8);
            SeekBar seekbarSaturation = adjustFragmentBinding.saturationSeekbar;
            Intrinsics.checkNotNullExpressionValue(seekbarSaturation, "binding.seekbarSaturation");
            seekbarSaturation.setVisibility(8);
            adjustFragmentBinding.brightnessButton.setTextColor(photoEnhanceFragment.getResources().getColor(LayerFactory.nc_base_color_white));
            adjustFragmentBinding.contrastButton.setTextColor(photoEnhanceFragment.getResources().getColor(LayerFactory.nc_camera_color_99FFFFFF));
            adjustFragmentBinding.saturationButton.setTextColor(photoEnhanceFragment.getResources().getColor(LayerFactory.nc_camera_color_99FFFFFF));
        } else if (adjustMode == adjustFragmentBinding.contrastButton.getId()) {
            SeekBar seekbarBrightness = adjustFragmentBinding.brightnessSeekbar;
            Intrinsics.checkNotNullExpressionValue(seekbarBrightness, "binding.seekbarBrightness");
            seekbarBrightness.setVisibility(8);
            SeekBar seekbarContrast = adjustFragmentBinding.contrastSeekbar;
            Intrinsics.checkNotNullExpressionValue(seekbarContrast, "binding.seekbarContrast");
            seekbarContrast.setVisibility(0);
            SeekBar seekbarSaturation = adjustFragmentBinding.saturationSeekbar;
            Intrinsics.checkNotNullExpressionValue(seekbarSaturation, "binding.seekbarSaturation");
            seekbarSaturation.setVisibility(8);
            adjustFragmentBinding.brightnessButton.setTextColor(photoEnhanceFragment.getResources().getColor(LayerFactory.nc_camera_color_99FFFFFF));
            adjustFragmentBinding.contrastButton.setTextColor(photoEnhanceFragment.getResources().getColor(LayerFactory.nc_base_color_white));
            adjustFragmentBinding.saturationButton.setTextColor(photoEnhanceFragment.getResources().getColor(LayerFactory.nc_camera_color_99FFFFFF));
        } else if (adjustMode == adjustFragmentBinding.saturationButton.getId()) {
            SeekBar seekbarBrightness = adjustFragmentBinding.brightnessSeekbar;
            Intrinsics.checkNotNullExpressionValue(seekbarBrightness, "binding.seekbarBrightness");
            seekbarBrightness.setVisibility(8);
            SeekBar seekbarContrast = adjustFragmentBinding.contrastSeekbar;
            Intrinsics.checkNotNullExpressionValue(seekbarContrast, "binding.seekbarContrast");
            seekbarContrast.setVisibility(8);
            SeekBar seekbarSaturation = adjustFragmentBinding.saturationSeekbar;
            Intrinsics.checkNotNullExpressionValue(seekbarSaturation, "binding.seekbarSaturation");
            seekbarSaturation.setVisibility(0);
            adjustFragmentBinding.brightnessButton.setTextColor(photoEnhanceFragment.getResources().getColor(LayerFactory.nc_camera_color_99FFFFFF));
            adjustFragmentBinding.contrastButton.setTextColor(photoEnhanceFragment.getResources().getColor(LayerFactory.nc_camera_color_99FFFFFF));
            adjustFragmentBinding.saturationButton.setTextColor(photoEnhanceFragment.getResources().getColor(LayerFactory.nc_base_color_white));
        }
    }

    /**
     * Runs on the executor thread with the value already stored on the enhancer for the released
     * seek bar.
     */
    public static final void enhanceInBackground(final PhotoEnhanceFragment photoEnhanceFragment, int value) {
        Intrinsics.checkNotNullParameter(photoEnhanceFragment, "this$0");
        PhotoEnhancer photoEnhancer = photoEnhanceFragment.photoEnhance;
        if (photoEnhancer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoEnhance");
            throw null;
        }
        // The adjustment is computed before taking the lock, so getBitmap callers are not blocked
        // while it runs.
        final Bitmap bitmap = photoEnhancer.applyAdjustment(value);
        // The same monitor getBitmap locks, so a reader sees either the previous bitmap or this
        // one.
        synchronized (photoEnhanceFragment) {
            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
            photoEnhanceFragment.sourceBitmap = bitmap;
        }
        // The bitmap may only be set on a view from the UI thread. If the fragment is no longer
        // attached when the job finishes, the result is not shown.
        Activity activity = photoEnhanceFragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PhotoEnhanceFragment.showEnhancedBitmap(photoEnhanceFragment, bitmap);
            }
        });
    }

    /**
     * Only called through runOnUiThread, since the view may be touched only from the UI thread.
     */
    public static final void showEnhancedBitmap(PhotoEnhanceFragment photoEnhanceFragment, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(photoEnhanceFragment, "this$0");
        photoEnhanceFragment.getBinding().cropImageView.setImageBitmap(bitmap);
    }

    /**
     * Returns the decoded photo until the first adjustment job completes, and the most recent
     * job's result after that. It throws if called before onBindingCreated has assigned the field.
     */
    @Override // noncommercial.camerax.PhotoGenerator
    public Bitmap getBitmap() {
        synchronized (this) {
            Bitmap bitmap = sourceBitmap;
            if (bitmap != null) {
                return bitmap;
            }
            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
            throw null;
        }
    }

    /**
     * The parent ViewGroup is not used; the binding is inflated without a parent.
     */
    @Override // app.base.BaseBindingFragment
    public AdjustFragmentBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        AdjustFragmentBinding inflate = AdjustFragmentBinding.inflate(layoutInflater);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater)");
        return inflate;
    }

    @Override // app.base.BaseBindingFragment
    public void onBindingCreated(final AdjustFragmentBinding binding, Bundle bundle) {
        try {
            Intrinsics.checkNotNullParameter(binding, "binding");
            // requireArguments throws if the fragment has no arguments, and checkNotNull throws if
            // the "Photo" entry is missing.
            Photo arguments = (Photo) requireArguments().getParcelable("Photo");
            Intrinsics.checkNotNull(arguments);
            // Opens the Uri's stream, decodes it, and rotates it by the amount PhotoUtils reports
            // for the same Uri, so the displayed image and the enhancer's input share that
            // orientation.
            Bitmap bitmap = BitmapSource.rotate(BitmapSource.decode(requireContext().getContentResolver().openInputStream(arguments.getUri())), PhotoUtils.getRotationAmount(requireContext(), arguments.getUri()), 0f, 0f, true);
            Intrinsics.checkNotNullExpressionValue(bitmap, "rotate(\n            bitmap,\n            PhotoUtils.getRotationAmount(requireContext(), photo.uri),\n            0F,\n            0f,\n            true\n        )");
            this.sourceBitmap = bitmap;
            binding.cropImageView.setImageBitmap(sourceBitmap);
            // One listener serves all three bars; onStopTrackingTouch tells them apart by view id.
            binding.brightnessSeekbar.setOnSeekBarChangeListener(this);
            binding.contrastSeekbar.setOnSeekBarChangeListener(this);
            binding.saturationSeekbar.setOnSeekBarChangeListener(this);
            Bitmap bitmap2 = sourceBitmap;
            if (bitmap2 != null) {
                // The enhancer is built once from the decoded bitmap, before any adjustment runs.
                this.photoEnhance = new PhotoEnhancer(bitmap2);
                // The starting highlight marks brightness as the selected mode, matching the first
                // branch of onAdjustModeChanged.
                binding.brightnessButton.setTextColor(getResources().getColor(LayerFactory.nc_base_color_white));
                binding.contrastButton.setTextColor(getResources().getColor(LayerFactory.nc_camera_color_99FFFFFF));
                binding.saturationButton.setTextColor(getResources().getColor(LayerFactory.nc_camera_color_99FFFFFF));
                // Registered last, so a mode change can only reach onAdjustModeChanged once the
                // enhancer and colours are in place.
                binding.layoutTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override // android.widget.RadioGroup.OnCheckedChangeListener
                    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                        PhotoEnhanceFragment.onAdjustModeChanged(binding, PhotoEnhanceFragment.this, radioGroup, i);
                    }
                });
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Stores the released bar's progress on the enhancer, reads the value back from the matching
     * enhancer field, and queues one background job with it.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        int brightness;
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        int position = seekBar.getProgress();
        int adjustMode = seekBar.getId();
        if (adjustMode == getBinding().brightnessSeekbar.getId()) {
            PhotoEnhancer photoEnhancer = this.photoEnhance;
            if (photoEnhancer != null) {
                // The job gets the enhancer's stored field rather than the raw progress. For
                // example, releasing the contrast bar at 30 calls setContrast(30), then passes
                // photoEnhancer.contrast on.
                photoEnhancer.setBrightness(position);
                brightness = photoEnhancer.brightness;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("photoEnhance");
                throw null;
            }
        } else if (adjustMode == getBinding().contrastSeekbar.getId()) {
            PhotoEnhancer photoEnhancer2 = this.photoEnhance;
            if (photoEnhancer2 != null) {
                photoEnhancer2.setContrast(position);
                brightness = photoEnhancer2.contrast;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("photoEnhance");
                throw null;
            }
        } else if (adjustMode == getBinding().saturationSeekbar.getId()) {
            PhotoEnhancer photoEnhancer3 = this.photoEnhance;
            if (photoEnhancer3 != null) {
                photoEnhancer3.setSaturation(position);
                brightness = photoEnhancer3.saturation;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("photoEnhance");
                throw null;
            }
        } else {
            // A seek bar with any other id, for example one wired to this listener elsewhere,
            // fails here before a job is queued.
            throw new IllegalStateException(Intrinsics.stringPlus("Unknown seekBar id: ", Integer.valueOf(adjustMode)).toString());
        }
        // Copied into a final local so the Runnable can capture it.
        final int progress = brightness;
        // Queued rather than run here, so the image work stays off the UI thread.
        isPermanent.execute(new Runnable() {
            @Override
            public final void run() {
                PhotoEnhanceFragment.enhanceInBackground(PhotoEnhanceFragment.this, progress);
            }
        });
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is. The
        // RuntimeException return type is never produced; it lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Stores the photo under the "Photo" key that onBindingCreated reads back with
         * getParcelable.
         */
        public final PhotoEnhanceFragment newInstance(Photo photo) {
            Intrinsics.checkNotNullParameter(photo, "photo");
            PhotoEnhanceFragment photoEnhanceFragment = new PhotoEnhanceFragment();
            photoEnhanceFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("Photo", photo)));
            return photoEnhanceFragment;
        }

        /**
         * Delegates to the no-argument constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
