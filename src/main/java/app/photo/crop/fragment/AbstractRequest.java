/*
 * Shows a photo in a crop view and lets the user pick a crop ratio, rotate the image in quarter
 * turns or mirror it, then hands back the cropped bitmap. The companion factory stores a Photo
 * under the argument key "Photo". onBindingCreated reads that Photo, opens its Uri through the
 * content resolver and passes the stream to CropCallback.decode with a rotation amount from
 * PhotoUtils, keeping the result in sourceBitmap. The rotate and mirror buttons each replace
 * sourceBitmap with the bitmap PhotoUtils returns and push it back into the crop view, so each
 * transform builds on the previous one. getCroppedBitmap reads from the crop view, so it needs the
 * binding to exist.
 */
package app.photo.crop.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.InputStream;

import androidx.core.os.BundleKt;

import app.base.BaseBindingFragment;
import app.base.ext.ViewExtensions;
import app.photo.BaseFragment;
import app.photo.databinding.CropBinding;
import app.photo.model.Photo;
import app.photo.utils.PhotoUtils;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import lib.image.util.bitmap.CropCallback;

import app.sticker.CropView;

/**
 * A fragment bound to CropBinding that keeps the working bitmap and wires every crop control of
 * that layout.
 */
public final class AbstractRequest extends BaseBindingFragment<CropBinding> implements BaseFragment {
    public static final class Companion {
        public Companion() {
        }

        /**
         * Puts the photo in the arguments bundle under "Photo", the same key onBindingCreated
         * reads back. A null photo fails the check before any fragment is created.
         */
        public final AbstractRequest selectionListener(Photo photo) {
            Intrinsics.checkNotNullParameter(photo, "photo");
            AbstractRequest fragment = new AbstractRequest();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("Photo", photo)));
            return fragment;
        }

        /**
         * Ignores the marker and delegates to the no-argument constructor; the static Companion
         * field below passes null.
         */
        public Companion(DefaultConstructorMarker deadCode) {
            this();
        }
    }
    public static final Companion Companion = new Companion(null);
    /**
     * The bitmap currently shown in the crop view. It is null until onBindingCreated decodes the
     * photo, and each rotate or mirror handler reads it and then replaces it.
     */
    public Bitmap sourceBitmap;

    /**
     * Static setter that the anonymous click handlers use to write the field through the outer
     * instance.
     */
    public static final void setSourceBitmap(AbstractRequest fragment, Bitmap bitmap) {
        fragment.sourceBitmap = bitmap;
    }

    // Shows the crop controls when the crop tab is checked, otherwise the rotation controls.
    public static final void onCropLayoutChanged(CropBinding binding, RadioGroup radioGroup, int i) {
        Intrinsics.checkNotNullParameter(binding, "$binding");
        // i is the id of the newly checked button in the group; only the crop tab's id shows the
        // crop panel, and any other id, such as -1 after the check is cleared, shows the rotation
        // panel.
        if (i == binding.cropRadio.getId()) {
            View layout_crop = binding.layoutCrop;
            Intrinsics.checkNotNullExpressionValue(layout_crop, "binding.layoutCrop");
            // 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the two panels is visible
            // and takes space at a time.
            layout_crop.setVisibility(0);
            View layout_rotation = binding.layoutRotation;
            Intrinsics.checkNotNullExpressionValue(layout_rotation, "binding.layoutRotation");
            layout_rotation.setVisibility(8);
        } else {
            View layout_crop2 = binding.layoutCrop;
            Intrinsics.checkNotNullExpressionValue(layout_crop2, "binding.layoutCrop");
            layout_crop2.setVisibility(8);
            View layout_rotation2 = binding.layoutRotation;
            Intrinsics.checkNotNullExpressionValue(layout_rotation2, "binding.layoutRotation");
            layout_rotation2.setVisibility(0);
        }
    }

    /**
     * Static getter that pairs with setSourceBitmap for the anonymous handlers.
     */
    public static final Bitmap getSourceBitmap(AbstractRequest fragment) {
        return fragment.sourceBitmap;
    }

    @Override
    public Bitmap getCroppedBitmap() {
        // The result comes from the crop view's own state, so it reflects the last bitmap set
        // there and the last ratio mode chosen; calling it before the binding exists has no view
        // to read.
        return ((CropBinding) getBinding()).cropView.getCroppedBitmap();
    }

    @Override
    public CropBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Only the inflater is passed, so the view is not attached to the container here.
        CropBinding selectionListener = CropBinding.selectionListener(inflater);
        Intrinsics.checkNotNullExpressionValue(selectionListener, "inflate(inflater)");
        return selectionListener;
    }

    @Override
    public void onBindingCreated(final CropBinding binding, Bundle bundle) {
        // The whole body sits in one try so checked exceptions from opening or closing the stream
        // leave through rethrow instead of being declared.
        try {
            Intrinsics.checkNotNullParameter(binding, "binding");
            // getParcelable yields null when the key is absent, and the check then throws, so the
            // fragment must carry a "Photo" argument, as the companion factory provides.
            Photo photo = (Photo) requireArguments().getParcelable("Photo");
            Intrinsics.checkNotNull(photo);
            Bitmap cropCallBackRegister;
            // try-with-resources closes the stream once decode returns or throws.
            try (InputStream photoStream = requireContext().getContentResolver().openInputStream(photo.getUri())) {
                // The same Uri is queried a second time, separately from the open stream, to get
                // the rotation amount passed to decode along with two zero floats and true.
                cropCallBackRegister = CropCallback.decode(CropCallback.ALLOCATOR(photoStream), PhotoUtils.getRotationAmount(requireContext(), photo.getUri()), 0.0f, 0.0f, true);
            }
            Intrinsics.checkNotNullExpressionValue(cropCallBackRegister, "rotate(\n            bitmap,\n            PhotoUtils.getRotationAmount(requireContext(), photo.uri),\n            0F,\n            0f,\n            true\n        )");
            // The field is set before any handler is registered, so the first tap on any control
            // finds a bitmap.
            this.sourceBitmap = cropCallBackRegister;
            CropView cropView = binding.cropView;
            Bitmap bitmap = this.sourceBitmap;
            // When this is false, control falls through to the throw after the wiring block.
            if (bitmap != null) {
                cropView.setImageBitmap(bitmap);
                RadioButton button916 = binding.button916;
                Intrinsics.checkNotNullExpressionValue(button916, "binding.button916");
                // The five ratio buttons each call setCropMode with one fixed RatioMode; the crop
                // view keeps only the last one tapped, for example RATIO_9_16 after tapping
                // button916.
                ViewExtensions.setOnClickAction(button916, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        binding.cropView.setCropMode(CropView.RatioMode.RATIO_9_16);
                    }
                });
                RadioButton button43 = binding.button43;
                Intrinsics.checkNotNullExpressionValue(button43, "binding.button43");
                ViewExtensions.setOnClickAction(button43, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        binding.cropView.setCropMode(CropView.RatioMode.RATIO_4_3);
                    }
                });
                RadioButton button11 = binding.button11;
                Intrinsics.checkNotNullExpressionValue(button11, "binding.button11");
                ViewExtensions.setOnClickAction(button11, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        binding.cropView.setCropMode(CropView.RatioMode.RATIO_1_1);
                    }
                });
                RadioButton button34 = binding.button34;
                Intrinsics.checkNotNullExpressionValue(button34, "binding.button34");
                ViewExtensions.setOnClickAction(button34, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        binding.cropView.setCropMode(CropView.RatioMode.RATIO_3_4);
                    }
                });
                RadioButton button169 = binding.button169;
                Intrinsics.checkNotNullExpressionValue(button169, "binding.button169");
                ViewExtensions.setOnClickAction(button169, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        binding.cropView.setCropMode(CropView.RatioMode.RATIO_16_9);
                    }
                });
                // Switching tabs in the ratio group swaps the crop panel and the rotation panel
                // through onCropLayoutChanged.
                binding.ratioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                        AbstractRequest.onCropLayoutChanged(binding, radioGroup, i);
                    }
                });
                ImageButton ratation_left = binding.ratationLeft;
                Intrinsics.checkNotNullExpressionValue(ratation_left, "binding.ratationLeft");
                // Left passes -90 and right passes 90 to rotateImage. Each tap works on the
                // current sourceBitmap, so two left taps apply two -90 steps to the already
                // rotated bitmap, not to the decoded original.
                ViewExtensions.setOnClickAction(ratation_left, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        // If the field were still null, the else path throws
                        // UninitializedPropertyAccessException instead of rotating.
                        Bitmap bitmap2 = AbstractRequest.getSourceBitmap(AbstractRequest.this);
                        if (bitmap2 != null) {
                            Bitmap PhotoUtilsLoadBitmap = PhotoUtils.rotateImage(bitmap2, -90);
                            Intrinsics.checkNotNullExpressionValue(PhotoUtilsLoadBitmap, "rotateImage(sourceBitmap, -90)");
                            // The field is updated before the view so that later taps and
                            // getCroppedBitmap work from the new bitmap.
                            AbstractRequest.setSourceBitmap(AbstractRequest.this, PhotoUtilsLoadBitmap);
                            Bitmap bitmap3 = AbstractRequest.getSourceBitmap(AbstractRequest.this);
                            if (bitmap3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            }
                            // Setting the new bitmap on the crop view is what makes the change
                            // visible; without it the screen would lag one step behind the field.
                            binding.cropView.setImageBitmap(bitmap3);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                    }
                });
                ImageButton ratation_right = binding.ratationRight;
                Intrinsics.checkNotNullExpressionValue(ratation_right, "binding.ratationRight");
                // Same flow as the left handler, but the angle is 90.
                ViewExtensions.setOnClickAction(ratation_right, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        Bitmap bitmap2 = AbstractRequest.getSourceBitmap(AbstractRequest.this);
                        if (bitmap2 != null) {
                            Bitmap PhotoUtilsLoadBitmap = PhotoUtils.rotateImage(bitmap2, 90);
                            Intrinsics.checkNotNullExpressionValue(PhotoUtilsLoadBitmap, "rotateImage(sourceBitmap, 90)");
                            AbstractRequest.setSourceBitmap(AbstractRequest.this, PhotoUtilsLoadBitmap);
                            Bitmap bitmap3 = AbstractRequest.getSourceBitmap(AbstractRequest.this);
                            if (bitmap3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            }
                            binding.cropView.setImageBitmap(bitmap3);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                    }
                });
                ImageButton ratation_vertical = binding.ratationVertical;
                Intrinsics.checkNotNullExpressionValue(ratation_vertical, "binding.ratationVertical");
                ViewExtensions.setOnClickAction(ratation_vertical, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        Bitmap bitmap2 = AbstractRequest.getSourceBitmap(AbstractRequest.this);
                        if (bitmap2 != null) {
                            // The two mirror handlers differ only in the arguments to
                            // reverseImage, (-1, 1) here and (1, -1) in the up-down handler; both
                            // replace the field and refresh the view the same way.
                            Bitmap imageReversed = PhotoUtils.reverseImage(bitmap2, -1, 1);
                            Intrinsics.checkNotNullExpressionValue(imageReversed, "reverseImage(sourceBitmap, -1, 1)");
                            AbstractRequest.setSourceBitmap(AbstractRequest.this, imageReversed);
                            Bitmap bitmap3 = AbstractRequest.getSourceBitmap(AbstractRequest.this);
                            if (bitmap3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            }
                            binding.cropView.setImageBitmap(bitmap3);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                    }
                });
                ImageButton ratation_updown = binding.ratationUpdown;
                Intrinsics.checkNotNullExpressionValue(ratation_updown, "binding.ratationUpdown");
                ViewExtensions.setOnClickAction(ratation_updown, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        Bitmap bitmap2 = AbstractRequest.getSourceBitmap(AbstractRequest.this);
                        if (bitmap2 != null) {
                            // The arguments are swapped relative to the vertical handler, and the
                            // result again replaces sourceBitmap before the view is refreshed.
                            Bitmap imageReversed = PhotoUtils.reverseImage(bitmap2, 1, -1);
                            Intrinsics.checkNotNullExpressionValue(imageReversed, "reverseImage(sourceBitmap, 1, -1)");
                            AbstractRequest.setSourceBitmap(AbstractRequest.this, imageReversed);
                            Bitmap bitmap3 = AbstractRequest.getSourceBitmap(AbstractRequest.this);
                            if (bitmap3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                            }
                            binding.cropView.setImageBitmap(bitmap3);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                    }
                });
                // Returning here after all handlers are wired skips the throw that follows.
                return;
            }
            // Reached only if sourceBitmap is null at the guard above.
            Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
        } catch (Throwable undeclared) {
            // rethrow always throws, so this outer throw never completes; it is there so the
            // method body compiles.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates as is without being wrapped.
        throw (T) thrown;
    }
}
