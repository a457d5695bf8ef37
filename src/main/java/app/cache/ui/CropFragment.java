/*
 * Shows a photo passed in the fragment arguments in a CropView. The user can pick a crop aspect
 * ratio or rotate and flip the image, and the cropped result is handed out through the
 * PhotoGenerator getBitmap method. Companion.newInstance stores the Photo under the "Photo" key.
 * onBindingCreated reads it back, decodes the image from its content URI, corrects its rotation
 * and keeps it in the bitmap field. That field is the shared state: every rotate or flip handler
 * reads it, replaces it with a transformed copy and shows the copy, so edits build on each other,
 * while a tab radio group switches between the crop and rotation panels.
 */
package app.cache.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.os.BundleKt;

import app.sticker.CropView;

import app.photo.utils.PhotoUtils;
import app.photo.model.Photo;
import app.base.BaseBindingFragment;
import app.base.view.CacheManager;
import app.camera.LayerFactory;
import app.camera.binding.CameraClipBinding;

import noncommercial.camerax.PhotoGenerator;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts the crop screen on a CameraClipBinding and acts as the PhotoGenerator that supplies the
 * final cropped image.
 */
public final class CropFragment extends BaseBindingFragment<CameraClipBinding> implements PhotoGenerator {

    public static final Companion Companion = new Companion(null);
    /**
     * Current full, uncropped image. It is null until onBindingCreated decodes the photo, and each
     * rotate or flip press then replaces it with a new bitmap.
     */
    public Bitmap bitmap;

    /**
     * Static accessors that the anonymous click handlers use to read and replace the raw field;
     * unlike the instance getBitmap, they apply no cropping.
     */
    public static final Bitmap getBitmap(CropFragment cropFragment) {
        return cropFragment.bitmap;
    }

    public static final void setBitmap(CropFragment cropFragment, Bitmap bitmap) {
        cropFragment.bitmap = bitmap;
    }

    /**
     * Runs on every tab change. If the checked id is the crop tab, the crop panel becomes VISIBLE
     * (0) and the rotation panel GONE (8). Any other id, including -1 when the group is cleared,
     * shows the rotation panel instead.
     */
    public static final void toggleCropRotationLayout(CameraClipBinding binding, RadioGroup radioGroup, int checkedId) {
        Intrinsics.checkNotNullParameter(binding, "$binding");
        if (checkedId == binding.cropButton.getId()) {
            View cropLayout = binding.cropGroup;
            Intrinsics.checkNotNullExpressionValue(cropLayout, "binding.layoutCrop");
            cropLayout.setVisibility(0);
            View rotationLayout = binding.rotationGroup;
            Intrinsics.checkNotNullExpressionValue(rotationLayout, "binding.layoutRotation");
            rotationLayout.setVisibility(8);
            return;
        }
        View cropLayout2 = binding.cropGroup;
        Intrinsics.checkNotNullExpressionValue(cropLayout2, "binding.layoutCrop");
        cropLayout2.setVisibility(8);
        View rotationLayout2 = binding.rotationGroup;
        Intrinsics.checkNotNullExpressionValue(rotationLayout2, "binding.layoutRotation");
        rotationLayout2.setVisibility(0);
    }

    /**
     * Colors the crop tab label white when it becomes checked and with the other camera color
     * resource when it is unchecked, so only the selected tab's label is highlighted.
     */
    public static final void colorRatioLabel(CropFragment cropFragment, CompoundButton labelText, boolean isChecked) {
        Intrinsics.checkNotNullParameter(cropFragment, "this$0");
        if (isChecked) {
            labelText.setTextColor(cropFragment.getResources().getColor(LayerFactory.nc_base_color_white));
        } else {
            labelText.setTextColor(cropFragment.getResources().getColor(LayerFactory.nc_camera_color_99FFFFFF));
        }
    }

    /**
     * Gives the rotation tab label the same checked and unchecked colors as colorRatioLabel gives
     * the crop tab label.
     */
    public static final void colorRotateLabel(CropFragment cropFragment, CompoundButton labelText, boolean isChecked) {
        Intrinsics.checkNotNullParameter(cropFragment, "this$0");
        if (isChecked) {
            labelText.setTextColor(cropFragment.getResources().getColor(LayerFactory.nc_base_color_white));
        } else {
            labelText.setTextColor(cropFragment.getResources().getColor(LayerFactory.nc_camera_color_99FFFFFF));
        }
    }

    /**
     * The parent argument is unused, so the root view is inflated without a parent.
     */
    @Override
    public CameraClipBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        CameraClipBinding inflate = CameraClipBinding.inflate(inflater);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater)");
        return inflate;
    }

    /**
     * The image given to PhotoGenerator callers is the CropView's cropped region of the bitmap it
     * currently shows, so any rotations and flips already applied are included. It needs
     * getBinding to return the live binding, so it only works after onBindingCreated.
     */
    @Override
    public Bitmap getBitmap() {
        return getBinding().clippingView.getCroppedBitmap();
    }

    @Override
    public void onBindingCreated(final CameraClipBinding binding, Bundle savedInstanceState) {
        // The whole setup runs in one try, so checked exceptions from openInputStream are rethrown
        // unchanged through sneakyThrow instead of being declared.
        try {
            Intrinsics.checkNotNullParameter(binding, "binding");
            // The Photo must be stored under "Photo", as Companion.newInstance does.
            // requireArguments throws when there are no arguments, and checkNotNull throws when
            // the key is absent.
            Parcelable parcelable = requireArguments().getParcelable("Photo");
            Intrinsics.checkNotNull(parcelable);
            // Decodes the image from the photo's content URI and rotates it by the amount
            // PhotoUtils.getRotationAmount reports for that same URI, so the first image shown
            // already has that correction before any user rotation.
            Bitmap rotate = BitmapSource.rotate(BitmapSource.decode(requireContext().getContentResolver().openInputStream(((Photo) parcelable).getUri())), PhotoUtils.getRotationAmount(requireContext(), ((Photo) parcelable).getUri()), 0.0f, 0.0f, true);
            Intrinsics.checkNotNullExpressionValue(rotate, "rotate(\n            bitmap,\n            PhotoUtils.getRotationAmount(requireContext(), photo.uri),\n            0F,\n            0f,\n            true\n        )");
            // The field is set before any listener is registered, so the handlers below always
            // find it non-null.
            this.bitmap = rotate;
            CropView cropView = binding.clippingView;
            Bitmap current = this.bitmap;
            // Always true here, because rotate was checked non-null just above; the throwing path
            // after this block is not reached in practice.
            if (current != null) {
                cropView.setImageBitmap(current);
                // Each of the five ratio buttons switches the CropView's crop mode to one ratio:
                // 9:16, 4:3, 1:1, 3:4 or 16:9.
                RadioButton radioButton = binding.ratio9x16Button;
                Intrinsics.checkNotNullExpressionValue(radioButton, "binding.button916");
                // CacheManager.setClickListener takes a Kotlin Function0, so each handler runs
                // invokeAction and then returns Unit.INSTANCE.
                CacheManager.setClickListener(radioButton, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        binding.clippingView.setCropMode(CropView.AspectRatio.RATIO_9_16);
                    }
                });
                RadioButton radioButton2 = binding.ratio4x3Button;
                Intrinsics.checkNotNullExpressionValue(radioButton2, "binding.button43");
                CacheManager.setClickListener(radioButton2, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        binding.clippingView.setCropMode(CropView.AspectRatio.RATIO_4_3);
                    }
                });
                RadioButton radioButton3 = binding.ratio1x1Button;
                Intrinsics.checkNotNullExpressionValue(radioButton3, "binding.button11");
                CacheManager.setClickListener(radioButton3, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        binding.clippingView.setCropMode(CropView.AspectRatio.RATIO_1_1);
                    }
                });
                RadioButton radioButton4 = binding.ratio3x4Button;
                Intrinsics.checkNotNullExpressionValue(radioButton4, "binding.button34");
                CacheManager.setClickListener(radioButton4, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        binding.clippingView.setCropMode(CropView.AspectRatio.RATIO_3_4);
                    }
                });
                RadioButton radioButton5 = binding.ratio16x9Button;
                Intrinsics.checkNotNullExpressionValue(radioButton5, "binding.button169");
                CacheManager.setClickListener(radioButton5, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        binding.clippingView.setCropMode(CropView.AspectRatio.RATIO_16_9);
                    }
                });
                // Switches the visible panel whenever the selected tab changes.
                binding.tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                        CropFragment.toggleCropRotationLayout(binding, radioGroup, i);
                    }
                });
                // Recolors each tab label as its checked state changes; both the checked and
                // unchecked transitions fire, so the old tab dims as the new one lights up.
                binding.cropButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton labelText, boolean isChecked) {
                        CropFragment.colorRatioLabel(CropFragment.this, labelText, isChecked);
                    }
                });
                binding.rotationButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton labelText, boolean isChecked) {
                        CropFragment.colorRotateLabel(CropFragment.this, labelText, isChecked);
                    }
                });
                // Passes -90 to PhotoUtils.rotateImage on the current field, not on the original
                // photo, so repeated presses build on each other. The result replaces the field
                // before it is shown, so later crops and edits use the rotated image.
                RadioButton radioButton6 = binding.leftRotateButton;
                Intrinsics.checkNotNullExpressionValue(radioButton6, "binding.ratationLeft");
                CacheManager.setClickListener(radioButton6, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        CropFragment cropFragment = CropFragment.this;
                        Bitmap source = CropFragment.getBitmap(cropFragment);
                        if (source == null) {
                            // throwUninitializedPropertyAccessException always throws, so the
                            // throw null after it never runs. The check cannot fail here, because
                            // the field was set non-null before this listener existed and is only
                            // ever replaced with non-null values.
                            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            throw null;
                        }
                        Bitmap rotated = PhotoUtils.rotateImage(source, -90);
                        Intrinsics.checkNotNullExpressionValue(rotated, "rotateImage(sourceBitmap, -90)");
                        CropFragment.setBitmap(cropFragment, rotated);
                        CropView clippingView = binding.clippingView;
                        // Re-reads the field instead of reusing rotated, so the view always shows
                        // whatever the field now holds.
                        Bitmap updated = CropFragment.getBitmap(CropFragment.this);
                        if (updated == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            throw null;
                        }
                        clippingView.setImageBitmap(updated);
                    }
                });
                // Matches the left handler but passes +90. A left press followed by a right press
                // passes -90 and then +90, two arguments that sum to zero.
                RadioButton radioButton7 = binding.rightRotateButton;
                Intrinsics.checkNotNullExpressionValue(radioButton7, "binding.ratationRight");
                CacheManager.setClickListener(radioButton7, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        CropFragment cropFragment = CropFragment.this;
                        Bitmap source = CropFragment.getBitmap(cropFragment);
                        if (source == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            throw null;
                        }
                        Bitmap rotated = PhotoUtils.rotateImage(source, 90);
                        Intrinsics.checkNotNullExpressionValue(rotated, "rotateImage(sourceBitmap, 90)");
                        CropFragment.setBitmap(cropFragment, rotated);
                        CropView clippingView = binding.clippingView;
                        Bitmap updated = CropFragment.getBitmap(CropFragment.this);
                        if (updated == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            throw null;
                        }
                        clippingView.setImageBitmap(updated);
                    }
                });
                // Replaces the field with PhotoUtils.reverseImage(source, -1, 1); the up-down
                // handler below differs only in passing (1, -1). Like the rotations, each flip
                // works on the current image, so it builds on earlier edits.
                RadioButton radioButton8 = binding.verticalButton;
                Intrinsics.checkNotNullExpressionValue(radioButton8, "binding.ratationVertical");
                CacheManager.setClickListener(radioButton8, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        CropFragment cropFragment = CropFragment.this;
                        Bitmap source = CropFragment.getBitmap(cropFragment);
                        if (source == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            throw null;
                        }
                        Bitmap mirrored = PhotoUtils.reverseImage(source, -1, 1);
                        Intrinsics.checkNotNullExpressionValue(mirrored, "reverseImage(sourceBitmap, -1, 1)");
                        CropFragment.setBitmap(cropFragment, mirrored);
                        CropView clippingView = binding.clippingView;
                        Bitmap updated = CropFragment.getBitmap(CropFragment.this);
                        if (updated == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            throw null;
                        }
                        clippingView.setImageBitmap(updated);
                    }
                });
                // Same read, replace and show sequence as the other handlers, using arguments (1,
                // -1).
                RadioButton radioButton9 = binding.upDownButton;
                Intrinsics.checkNotNullExpressionValue(radioButton9, "binding.ratationUpdown");
                CacheManager.setClickListener(radioButton9, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invokeAction();
                        return Unit.INSTANCE;
                    }

                    public final void invokeAction() {
                        CropFragment cropFragment = CropFragment.this;
                        Bitmap source = CropFragment.getBitmap(cropFragment);
                        if (source == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            throw null;
                        }
                        Bitmap mirrored = PhotoUtils.reverseImage(source, 1, -1);
                        Intrinsics.checkNotNullExpressionValue(mirrored, "reverseImage(sourceBitmap, 1, -1)");
                        CropFragment.setBitmap(cropFragment, mirrored);
                        CropView clippingView = binding.clippingView;
                        Bitmap updated = CropFragment.getBitmap(CropFragment.this);
                        if (updated == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            throw null;
                        }
                        clippingView.setImageBitmap(updated);
                    }
                });
                // Normal exit, reached once every listener has been registered.
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
            throw null;
        } catch (Throwable thrown) {
            // Rethrows any failure from this method with its original type, including the Kotlin
            // null checks and errors from opening or decoding the stream. sneakyThrow's return
            // type only exists so the call can follow throw.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from openInputStream) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as it is and the
        // method never returns normally.
        throw (T) thrown;
    }

    /**
     * Holds the factory and is exposed through the static Companion field.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Creates the fragment with the photo in its arguments under "Photo", the key
         * onBindingCreated reads. Arguments are kept when Android recreates a fragment, so after a
         * restore the image is decoded again from the photo's URI.
         */
        public final CropFragment newInstance(Photo photo) {
            Intrinsics.checkNotNullParameter(photo, "photo");
            CropFragment fragment = new CropFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("Photo", photo)));
            return fragment;
        }

        /**
         * Delegates to the no-arg constructor and ignores the marker, which is passed only as
         * null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
