/*
 * Hosts a drawing screen that paints over a photo with a brush or an eraser. onBindingCreated
 * decodes and rotates the photo passed in the arguments, wraps it in a BrushCanvas and then wires
 * the seekbars, the two mode buttons and the color swatch. Each control ends in updateBrush or
 * updateEraser, which decode a tip drawable scaled by the current size and hand it to the canvas
 * together with a pen type and color. The canvas and the brush color are shared state that must be
 * set before either update method or getBitmap runs.
 */
package app.cache.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;

import app.cache.ui.BitmapSource;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import app.base.BaseBindingFragment;
import app.base.view.CacheManager;
import app.cache.R;
import app.camera.binding.FragmentBrushBinding;
import app.cache.bitmap.BrushCanvas;
import app.camerax.app.camerax.PenType;
import app.photo.model.Photo;
import app.photo.utils.PhotoUtils;
import noncommercial.camerax.PhotoGenerator;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class BrushEraserFragment extends BaseBindingFragment<FragmentBrushBinding> implements SeekBar.OnSeekBarChangeListener, PhotoGenerator {
    /**
     * Factory holder. Callers should build the fragment through Companion.newInstance so the
     * "Photo" argument exists when onBindingCreated reads it.
     */
    public static final Companion Companion;
    /**
     * Property metadata for brushColor, passed to the delegate on every get and set.
     */
    public static final KProperty<Object>[] $$delegatedProperties;
    /**
     * The drawing canvas. It stays null until onBindingCreated assigns it, and each reader throws
     * UninitializedPropertyAccessException while it is null.
     */
    public BrushCanvas casualWaterUtil;
    /**
     * Delegates.notNull holder for the brush color. Reading it before the first setBrushColor
     * throws IllegalStateException.
     */
    public final ReadWriteProperty brushColorDelegate;
    /**
     * Eraser tip size, kept as 10 minus the eraser seekbar progress and used as the inSampleSize
     * in updateEraser.
     */
    public int eraserSize;
    /**
     * Brush tip size, worked out the same way from the brush seekbar and used by updateBrush.
     */
    public int brushSize;

    public static final class Companion {
        public Companion() {
        }

        public final BrushEraserFragment newInstance(Photo photo) {
            Intrinsics.checkNotNullParameter(photo, "photo");
            BrushEraserFragment brushEraserFragment = new BrushEraserFragment();
            // The photo is read back under the "Photo" key in onBindingCreated.
            brushEraserFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("Photo", photo)));
            return brushEraserFragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl brushColor = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(BrushEraserFragment.class), "brushColor", "getBrushColor()I");
        Reflection.mutableProperty1(brushColor);
        properties[0] = brushColor;
        $$delegatedProperties = properties;
        Companion = new Companion(null);
    }

    /**
     * Static bridges that forward to the instance methods of the given fragment.
     */
    public static final void access$updateBrush(BrushEraserFragment fragment) {
        fragment.updateBrush();
    }

    public static final void access$updateEraser(BrushEraserFragment fragment) {
        fragment.updateEraser();
    }

    public static final void access$setBrushColor(BrushEraserFragment fragment, int color) {
        fragment.setBrushColor(color);
    }

    public static final int access$getBrushColor(BrushEraserFragment fragment) {
        return fragment.getBrushColor();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public BrushEraserFragment() {
        this.brushColorDelegate = Delegates.INSTANCE.notNull();
    }

    /**
     * Supplies the edited image for PhotoGenerator by returning the canvas's bitmap.
     */
    @Override
    public Bitmap getBitmap() {
        BrushCanvas brushCanvas = this.casualWaterUtil;
        if (brushCanvas != null) {
            return brushCanvas.getBitmap();
        }
        // The canvas exists only after onBindingCreated. Asking for the bitmap before that throws
        // UninitializedPropertyAccessException.
        Intrinsics.throwUninitializedPropertyAccessException("casualWaterUtil");
        throw null;
    }

    @Override
    public void onBindingCreated(FragmentBrushBinding fragmentBrushBinding, Bundle bundle) {
        try {
            Intrinsics.checkNotNullParameter(fragmentBrushBinding, "binding");
            // Fails with a NullPointerException at the next check if the fragment was created
            // without a "Photo" argument.
            Photo parcelable = requireArguments().getParcelable("Photo");
            Intrinsics.checkNotNull(parcelable);
            // Opens the photo URI, decodes it and rotates it by the amount PhotoUtils reports for
            // that URI. The canvas therefore starts from the upright image.
            Bitmap decode = BitmapSource.rotate(BitmapSource.decode(requireContext().getContentResolver().openInputStream(parcelable.getUri())),
                    PhotoUtils.getRotationAmount(requireContext(), parcelable.getUri()), 0.0f, 0.0f, true);
            this.casualWaterUtil = new BrushCanvas(requireContext(), fragmentBrushBinding.drawView, decode);
            // Both seekbars run 0 to 10 and start at 5. They are set before the listeners are
            // attached, so these calls do not reach onProgressChanged.
            fragmentBrushBinding.seekbarBrush.setMax(10);
            fragmentBrushBinding.seekbarBrush.setProgress(5);
            fragmentBrushBinding.seekbarEraser.setMax(10);
            fragmentBrushBinding.seekbarEraser.setProgress(5);
            // The size is inverted from the progress. With the starting progress of 5 the size is
            // 10 - 5 = 5.
            this.brushSize = 10 - fragmentBrushBinding.seekbarBrush.getProgress();
            this.eraserSize = 10 - fragmentBrushBinding.seekbarEraser.getProgress();
            // The color must be set before the next line reads it, because the notNull delegate
            // throws if read while empty.
            setBrushColor(ContextCompat.getColor(requireContext(), app.camerax.R.color.nc_base_color_5d5d5d));
            fragmentBrushBinding.brushViewColor.setBackgroundColor(getBrushColor());
            // The screen starts in brush mode, so the brush tip is installed and the brush button
            // is highlighted.
            updateBrush();
            fragmentBrushBinding.buttonBrush.setTextColor(getResources().getColor(R.color.nc_base_color_white));
            fragmentBrushBinding.buttonEraser.setTextColor(getResources().getColor(R.color.nc_camera_color_99FFFFFF));
            fragmentBrushBinding.seekbarBrush.setOnSeekBarChangeListener(this);
            fragmentBrushBinding.seekbarEraser.setOnSeekBarChangeListener(this);
            RadioButton radioButton = fragmentBrushBinding.buttonBrush;
            Intrinsics.checkNotNullExpressionValue(radioButton, "binding.buttonBrush");
            // Brush button handler. It reinstalls the brush pen, swaps the button text colors and
            // shows only the brush controls (visibility 0 is VISIBLE, 8 is GONE).
            final class OnBrushClick extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    invoke_2();
                    return Unit.INSTANCE;
                }

                public final void invoke_2() {
                    BrushEraserFragment.this.updateBrush();
                    fragmentBrushBinding.buttonBrush.setTextColor(BrushEraserFragment.this.getResources().getColor(R.color.nc_base_color_white));
                    fragmentBrushBinding.buttonEraser.setTextColor(BrushEraserFragment.this.getResources().getColor(R.color.nc_camera_color_99FFFFFF));
                    View view = fragmentBrushBinding.brushLayout;
                    Intrinsics.checkNotNullExpressionValue(view, "binding.brushLayout");
                    view.setVisibility(0);
                    View view2 = fragmentBrushBinding.eraserLayout;
                    Intrinsics.checkNotNullExpressionValue(view2, "binding.eraserLayout");
                    view2.setVisibility(8);
                }

                public OnBrushClick() {
                    super(0);
                }
            }
            CacheManager.setClickListener(radioButton, new OnBrushClick());
            RadioButton radioButton2 = fragmentBrushBinding.buttonEraser;
            Intrinsics.checkNotNullExpressionValue(radioButton2, "binding.buttonEraser");
            // Eraser button handler, the mirror of OnBrushClick. It switches the canvas to the
            // eraser pen and shows only the eraser controls.
            final class OnEraserClick extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    invoke_2();
                    return Unit.INSTANCE;
                }

                public final void invoke_2() {
                    BrushEraserFragment.this.updateEraser();
                    fragmentBrushBinding.buttonEraser.setTextColor(BrushEraserFragment.this.getResources().getColor(R.color.nc_base_color_white));
                    fragmentBrushBinding.buttonBrush.setTextColor(BrushEraserFragment.this.getResources().getColor(R.color.nc_camera_color_99FFFFFF));
                    View view = fragmentBrushBinding.brushLayout;
                    Intrinsics.checkNotNullExpressionValue(view, "binding.brushLayout");
                    view.setVisibility(8);
                    View view2 = fragmentBrushBinding.eraserLayout;
                    Intrinsics.checkNotNullExpressionValue(view2, "binding.eraserLayout");
                    view2.setVisibility(0);
                }

                public OnEraserClick() {
                    super(0);
                }
            }
            CacheManager.setClickListener(radioButton2, new OnEraserClick());
            View view = fragmentBrushBinding.brushViewColor;
            Intrinsics.checkNotNullExpressionValue(view, "binding.brushViewColor");
            // Swatch handler. It opens a color picker that starts on the current brush color and
            // lets the user adjust alpha and brightness.
            final class OnColorClick extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    invoke_2();
                    return Unit.INSTANCE;
                }

                public static final void invoke_2$lambda$3(DialogInterface dialogInterface, int i) {
                    // Cancel only closes the dialog, so the brush color stays as it was.
                    dialogInterface.dismiss();
                }

                public static final void invoke_2$lambda$4(BrushEraserFragment brushEraserFragment, FragmentBrushBinding fragmentBrushBinding2, ColorEnvelope colorEnvelope, boolean z) {
                    Intrinsics.checkNotNullParameter(brushEraserFragment, "this$0");
                    Intrinsics.checkNotNullParameter(fragmentBrushBinding2, "$binding");
                    // The new color is stored before updateBrush so the reinstalled brush pen uses
                    // it, and the swatch is then repainted to match.
                    brushEraserFragment.setBrushColor(colorEnvelope.getColor());
                    brushEraserFragment.updateBrush();
                    fragmentBrushBinding2.brushViewColor.setBackgroundColor(brushEraserFragment.getBrushColor());
                }

                public final void invoke_2() {
                    ColorPickerDialog.Builder dialogBuilder = new ColorPickerDialog.Builder(BrushEraserFragment.this.requireActivity());
                    dialogBuilder.setTitle(BrushEraserFragment.this.getString(R.string.nc_camera_set_color));
                    dialogBuilder.setPreferenceName("noncommercial.camerax.graffiti.ui.GraffitiFragment.ColorPickerDialog");
                    String string = BrushEraserFragment.this.getString(R.string.nc_camera_sure);
                    final BrushEraserFragment brushEraserFragment = BrushEraserFragment.this;
                    dialogBuilder.setPositiveButton(string,
                            (ColorEnvelopeListener) (envelope, fromUser) -> invoke_2$lambda$4(brushEraserFragment, fragmentBrushBinding, envelope, fromUser));
                    dialogBuilder.setNegativeButton(BrushEraserFragment.this.getString(R.string.nc_camera_cancel), OnColorClick::invoke_2$lambda$3);
                    dialogBuilder.setColorPickerView(new ColorPickerView(BrushEraserFragment.this.requireContext()));
                    dialogBuilder.attachAlphaSlideBar(true);
                    dialogBuilder.attachBrightnessSlideBar(true);
                    dialogBuilder.setBottomSpace(32);
                    dialogBuilder.getColorPickerView().setInitialColor(BrushEraserFragment.this.getBrushColor());
                    dialogBuilder.show();
                }

                public OnColorClick() {
                    super(0);
                }
            }
            CacheManager.setClickListener(view, new OnColorClick());
        } catch (Throwable thrown) {
            // Every Throwable from the setup is rethrown unchanged. A checked exception from
            // openInputStream therefore propagates without this method declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the color through the delegate. Until the first call, getBrushColor throws.
     */
    public final void setBrushColor(int i) {
        this.brushColorDelegate.setValue(this, $$delegatedProperties[0], i);
    }

    @Override
    public FragmentBrushBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflates the layout without attaching it to the given container.
        FragmentBrushBinding newInstance = FragmentBrushBinding.inflate(layoutInflater);
        Intrinsics.checkNotNullExpressionValue(newInstance, "inflate(inflater)");
        return newInstance;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        int id = seekBar.getId();
        // The seekbar is identified by view id. A seekbar that matches neither id is ignored.
        if (id != getBinding().seekbarBrush.getId()) {
            if (id == getBinding().seekbarEraser.getId()) {
                // The same 10 minus progress inversion as in onBindingCreated. Programmatic progress
                // changes also land here, because fromUser is not checked.
                this.eraserSize = 10 - progress;
                updateEraser();
                return;
            }
            return;
        }
        // For example, progress 8 gives brushSize 2, so the tip is decoded at half size. Higher
        // progress means a larger tip.
        this.brushSize = 10 - progress;
        updateBrush();
    }

    public final int getBrushColor() {
        // Unboxes the delegate value to an int. It throws IllegalStateException if no color has
        // been set yet.
        return ((Number) this.brushColorDelegate.getValue(this, $$delegatedProperties[0])).intValue();
    }

    public final void updateEraser() {
        // inSampleSize subsamples the drawable when it is decoded. A value below 1 acts as 1, and
        // other values round down to a power of two. So size 0 (progress 10) gives the full-size
        // tip, 5 gives a quarter, and 10 gives an eighth in each dimension.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = this.eraserSize;
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), app.camerax.R.drawable.nc_camerax_eraser, options);
        BrushCanvas brushCanvas = this.casualWaterUtil;
        if (brushCanvas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("casualWaterUtil");
            throw null;
        }
        // Installs the eraser pen with a fixed color value, so the eraser ignores the chosen brush
        // color.
        brushCanvas.updateBrush(PenType.PEN_ERASER, decodeResource, -5392195);
    }

    public final void updateBrush() {
        // Uses the same inSampleSize scaling as updateEraser, driven by brushSize, and applies it
        // to the brush drawable.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = this.brushSize;
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), app.camerax.R.drawable.nc_camerax_brush, options);
        BrushCanvas brushCanvas = this.casualWaterUtil;
        if (brushCanvas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("casualWaterUtil");
            throw null;
        }
        // The canvas must already exist. This is reached from onBindingCreated only after the canvas
        // is assigned.
        brushCanvas.updateBrush(PenType.PEN_WATER, decodeResource, getBrushColor());
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original Throwable is thrown as is.
        // The method never returns normally, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
