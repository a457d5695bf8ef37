/*
 * Runs a video edit screen. A TextureView previews the video through an Mp4Editor that draws with
 * a shared Mp4EditFilter, and the spinner and buttons change its effect, rotation, flip and crop.
 * Button actions update the fields and one shared Transformation2, then push it to the editor so
 * the preview follows. Save hands the same fields to an Mp4Processor, whose EditCallback builds
 * its own filter from them and whose ProcessCallback drives a progress dialog. onBindingCreated
 * must create the editor, filter and transformation before the surface callbacks use them; once
 * the surface is available, prepareEditor loads and plays the video on a background executor.
 */
package app2.camera.video.editor.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;
import android.util.Log;

import androidx.core.os.BundleKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app2.base.BaseBindingFragment;
import app2.base.ext.ViewExtensions;
import app2.camera.R;
import app2.camera.databinding.VideoEditBinding;
import app2.camera.model.VideoInfo;
import app2.camera.video.editor.Effect;
import app2.camera.video.editor.Effects;
import app2.camera.video.gl.MatrixUtils;
import app2.camera.video.mp4.EditListener;
import app2.camera.video.mp4.Mp4Editor;
import app2.camera.video.mp4.Mp4Processor;
import app2.camera.video.mp4.Transformation2;
import app2.camera.video.mp4.filter.EffectFilter;
import app2.camera.video.mp4.filter.Mp4EditFilter;

import common.concurrent.executor.impl.ExecutorFactory;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EditVideoFragment extends BaseBindingFragment<VideoEditBinding> implements TextureView.SurfaceTextureListener {

    public static final Companion companion = new Companion(null);
    /**
     * Static, so one executor serves every instance of the fragment; it runs prepareEditor off the
     * UI thread.
     */
    public static final ExecutorService executor = ExecutorFactory.createExecutor();

    public VideoInfo video;
    /**
     * Null until prepareEditor reads it from the loaded video, and the crop button does nothing
     * while it is null.
     */
    public Size videoSize;
    /**
     * Latest TextureView size, passed with the video size to the transformation in prepareEditor.
     */
    public Size textureSize;
    /**
     * Wraps the TextureView's SurfaceTexture and is reused when the texture size changes.
     */
    public Surface previewSurface;

    public Mp4Editor mp4Editor;
    public Mp4Processor mp4Processor;

    /**
     * Preview filter, distinct from the export filter that EditCallback builds; its effect type
     * follows setMode.
     */
    public Mp4EditFilter mp4EditFilter;

    /**
     * Null until the first setMode, so the first call with a non-null effect applies it.
     */
    public Effect mode;
    public Transformation2 transformation;

    /**
     * Degrees, kept at 0, 90, 180 or 270 by the rotate button.
     */
    public int rotation;
    /**
     * Null until the crop button runs; EditCallback copies it only when it is non-null.
     */
    public Transformation2.Rect2 cropRect;
    /**
     * Starts at the low end of the 2001..2003 cycle.
     */
    public int flipMode = 2001;

    public static final class Companion {
        public Companion() {}

        /**
         * Stores the video under the key Video, which onBindingCreated reads back; a null video
         * fails the check.
         */
        public EditVideoFragment newInstance(VideoInfo video) {
            Intrinsics.checkNotNullParameter(video, "video");
            EditVideoFragment fragment = new EditVideoFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("Video", video)));
            return fragment;
        }

        /**
         * Takes the marker only to forward to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) { this(); }

    }

    @Override
    public void onBindingCreated(VideoEditBinding binding, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(binding, "binding");

        // Arguments come from newInstance; a fragment created without them fails in
        // requireArguments.
        Parcelable parcelable = requireArguments().getParcelable("Video");

        Intrinsics.checkNotNull((VideoInfo) parcelable);

        video = (VideoInfo) parcelable;

        mp4Editor = new Mp4Editor();
        // The effect type starts at 0 and is replaced by the spinner's effect a few steps later.
        mp4EditFilter = new Mp4EditFilter(getResources());
        (mp4EditFilter.getEffectFilter()).setEffectType(0);

        transformation = new Transformation2();
        mp4Processor = new Mp4Processor();

        // Registering this fragment starts the surface callbacks, which rely on the editor and
        // filter created just above.
        binding.textureView.setSurfaceTextureListener(this);

        Spinner spinner = binding.effectSpinner;
        Context requireContext = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");

        List<Effect> effects = Effects.getAll(requireContext);
        Context context = this.requireContext();
        // Names are collected in the same order as the effects, so one spinner position indexes
        // both lists.
        List arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(effects, 10));
        for (Effect effect : effects) {
            arrayList.add(effect.getName());
        }
        spinner.setAdapter(new EffectAdapter(context, arrayList));
        spinner.setOnItemSelectedListener(new EffectSelectedListener(effects, this));

        // Applies the effect at the spinner's current position directly, so mode and the preview
        // filter are set before any selection event.
        setMode((Effect) effects.get(spinner.getSelectedItemPosition()));

        Button button = binding.rotationButton;
        Intrinsics.checkNotNullExpressionValue(button, "binding.rotationButton");

        // Each click adds 90 degrees modulo 360, so 270 becomes 0. It then stores the angle on the
        // transformation and resends the transformation to the editor.
        final class RotateAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                EditVideoFragment.access$setRotation(EditVideoFragment.this, (EditVideoFragment.access$getRotation(EditVideoFragment.this) + 90) % 360);
                Transformation2 access$getTransformation = EditVideoFragment.access$getTransformation(EditVideoFragment.this);
                if (access$getTransformation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("transformation");
                }
                access$getTransformation.setRotation(EditVideoFragment.access$getRotation(EditVideoFragment.this));
                Mp4Editor access$getMp4Editor = EditVideoFragment.access$getMp4Editor(EditVideoFragment.this);
                Transformation2 val$transformation = EditVideoFragment.access$getTransformation(EditVideoFragment.this);
                if (val$transformation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("transformation");
                }
                // setTransformation is called after each change so the preview editor receives the
                // updated rotation.
                access$getMp4Editor.setTransformation(val$transformation);
            }

            public RotateAction() {
                super(0);
            }

        }

        ViewExtensions.onClick(button, new RotateAction());

        Button button2 = binding.flipButton;
        Intrinsics.checkNotNullExpressionValue(button2, "binding.flipButton");

        // Each click steps flipMode up by one and wraps past 2003 back to 2001, so 2003 becomes
        // 2001. The new value goes to the transformation, which is then resent to the editor.
        final class FlipAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                // cycles the flip mode through 2001..2003
                EditVideoFragment.access$setFlipMode(EditVideoFragment.this, EditVideoFragment.access$getFlipMode(EditVideoFragment.this) + 1);
                if (EditVideoFragment.access$getFlipMode(EditVideoFragment.this) > 2003) {
                    EditVideoFragment.access$setFlipMode(EditVideoFragment.this, 2001);
                }
                Transformation2 access$getTransformation = EditVideoFragment.access$getTransformation(EditVideoFragment.this);
                if (access$getTransformation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("transformation");
                }
                access$getTransformation.setFlip(EditVideoFragment.access$getFlipMode(EditVideoFragment.this));
                Mp4Editor access$getMp4Editor = EditVideoFragment.access$getMp4Editor(EditVideoFragment.this);
                Transformation2 val$transformation = EditVideoFragment.access$getTransformation(EditVideoFragment.this);
                if (val$transformation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("transformation");
                }
                access$getMp4Editor.setTransformation(val$transformation);
            }

            public FlipAction() {
                super(0);
            }

        }

        ViewExtensions.onClick(button2, new FlipAction());

        Button button3 = binding.cropButton;
        Intrinsics.checkNotNullExpressionValue(button3, "binding.cropButton");

        final class CropAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            /**
             * Builds a crop from the video's aspect ratio. A taller video gets width / height as
             * the fourth Rect2 value, so 1080x1920 gives 0.5625 with the third value at 1.
             * Otherwise the third value is height / width, and a square video gives 1 for both.
             */
            public final void invoke_2() {
                Transformation2.Rect2 rect2;
                Size size = EditVideoFragment.access$getVideoSize(EditVideoFragment.this);
                // There is no size before prepareEditor has loaded the video, so the click is
                // ignored.
                if (size == null) {
                    return;
                }
                if (size.getHeight() > size.getWidth()) {
                    float height = (float) size.getWidth() / (float) size.getHeight();
                    rect2 = new Transformation2.Rect2(0.0f, 0.0f, 1.0f, height);
                } else {
                    float width = (float) size.getHeight() / (float) size.getWidth();
                    rect2 = new Transformation2.Rect2(0.0f, 0.0f, width, 1.0f);
                }
                // Also stored on the fragment, so EditCallback can copy the crop into the export
                // transformation.
                EditVideoFragment.access$setCropRect(EditVideoFragment.this, rect2);

                Transformation2 access$getTransformation = EditVideoFragment.access$getTransformation(EditVideoFragment.this);
                if (access$getTransformation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("transformation");
                }
                access$getTransformation.setCrop(EditVideoFragment.access$getCropRect(EditVideoFragment.this));
                Transformation2 access$getTransformation2 = EditVideoFragment.access$getTransformation(EditVideoFragment.this);
                if (access$getTransformation2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("transformation");
                }
                // Both sides of the square output are the video's shorter side. For example,
                // 1080x1920 and 1920x1080 both give 1080x1080.
                int side = Math.min(size.getWidth(), size.getHeight());
                access$getTransformation2.setOutputSize(new Size(side, side));

                Mp4Editor access$getMp4Editor = EditVideoFragment.access$getMp4Editor(EditVideoFragment.this);
                Transformation2 access$getTransformation3 = EditVideoFragment.access$getTransformation(EditVideoFragment.this);
                if (access$getTransformation3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("transformation");
                }
                access$getMp4Editor.setTransformation(access$getTransformation3);
            }

            public CropAction() {
                super(0);
            }

        }

        ViewExtensions.onClick(button3, new CropAction());

        Button button4 = binding.saveButton;
        Intrinsics.checkNotNullExpressionValue(button4, "binding.saveButton");

        // Configures a progress dialog and wires the processor with the video Uri, rotation, an
        // EditCallback and a ProcessCallback, then shows the dialog and starts processing.
        final class SaveAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                ProgressDialog build = new ProgressDialog(EditVideoFragment.this.requireActivity());
                // Style 1 is the horizontal bar, and its 0..100 range matches the percentage that
                // ProcessCallback computes.
                build.setProgressStyle(1);
                build.setMax(100);
                // Neither back nor outside touches can close it; only ProcessCallback on
                // completion or the IOException branch dismisses it.
                build.setCancelable(false);
                build.setCanceledOnTouchOutside(false);
                build.setTitle(EditVideoFragment.this.getString(R.string.nc_camerax_processing));
                build.setProgress(0);

                Mp4Processor access$getMp4Processor = EditVideoFragment.access$getMp4Processor(EditVideoFragment.this);
                if (access$getMp4Processor == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mp4Processor");
                }

                VideoInfo access$getVideo = EditVideoFragment.access$getVideo(EditVideoFragment.this);
                if (access$getVideo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("video");
                }
                access$getMp4Processor.setInputUri(access$getVideo.getUri());
                Mp4Processor access$getMp4Processor2 = EditVideoFragment.access$getMp4Processor(EditVideoFragment.this);
                if (access$getMp4Processor2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mp4Processor");
                }
                access$getMp4Processor2.setRotation(EditVideoFragment.access$getRotation(EditVideoFragment.this));
                Mp4Processor access$getMp4Processor3 = EditVideoFragment.access$getMp4Processor(EditVideoFragment.this);
                if (access$getMp4Processor3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mp4Processor");
                }
                // EditCallback reads mode, crop, flip and rotation in its own create, so it uses
                // the values current at that call rather than at this click.
                access$getMp4Processor3.setEditListener(new EditCallback(EditVideoFragment.this));
                Mp4Processor access$getMp4Processor4 = EditVideoFragment.access$getMp4Processor(EditVideoFragment.this);
                if (access$getMp4Processor4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mp4Processor");
                }
                access$getMp4Processor4.setProcessListener(new ProcessCallback(build, EditVideoFragment.this));
                try {
                    build.show();
                    Mp4Processor access$getMp4Processor5 = EditVideoFragment.access$getMp4Processor(EditVideoFragment.this);
                    if (access$getMp4Processor5 != null) {
                        // process can throw IOException, which is handled below by closing the
                        // dialog and showing a failure toast.
                        access$getMp4Processor5.process(EditVideoFragment.this.requireContext());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mp4Processor");
                    }
                } catch (IOException e) {
                    // the dialog is not cancelable, so close it when processing fails
                    build.dismiss();
                    Log.e("EditVideoFragment", "Video processing failed", e);
                    Toast.makeText(EditVideoFragment.this.requireContext(), R.string.area12_save_failed, Toast.LENGTH_LONG).show();
                }
            }

            public SaveAction() {
                super(0);
            }

        }

        ViewExtensions.onClick(button4, new SaveAction());
    }

    /**
     * Static accessors that let the nested action classes and the other classes of this package
     * read and write the fragment's fields. The mode accessor goes through setMode, so its change
     * check still applies.
     */
    public static final Effect access$getMode(EditVideoFragment $this) {
        return $this.mode;
    }

    public static final int access$getFlipMode(EditVideoFragment $this) {
        return $this.flipMode;
    }

    public static final VideoInfo access$getVideo(EditVideoFragment $this) {
        return $this.video;
    }

    public static final Transformation2 access$getTransformation(EditVideoFragment $this) {
        return $this.transformation;
    }

    /**
     * Returns the preview filter used by the editor listener below; it is null before
     * onBindingCreated.
     */
    public static final Mp4EditFilter access$getMp4EditFilter(EditVideoFragment $this) {
        Mp4EditFilter mp4EditFilter = $this.mp4EditFilter;
        return mp4EditFilter;
    }

    public static final Size access$getVideoSize(EditVideoFragment $this) {
        return $this.videoSize;
    }

    public static final int access$getRotation(EditVideoFragment $this) {
        return $this.rotation;
    }

    public static final Mp4Editor access$getMp4Editor(EditVideoFragment $this) {
        return $this.mp4Editor;
    }

    public static final void access$setRotation(EditVideoFragment $this, int rotation) {
        $this.rotation = rotation;
    }

    public static final Mp4Processor access$getMp4Processor(EditVideoFragment $this) {
        return $this.mp4Processor;
    }

    public static final void access$setMode(EditVideoFragment $this, Effect effect) {
        $this.setMode(effect);
    }

    public static final Transformation2.Rect2 access$getCropRect(EditVideoFragment $this) {
        return $this.cropRect;
    }

    public static final void access$setFlipMode(EditVideoFragment $this, int flipMode) {
        $this.flipMode = flipMode;
    }

    public static final void access$setCropRect(EditVideoFragment $this, Transformation2.Rect2 cropRect) {
        $this.cropRect = cropRect;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Intrinsics.checkNotNullParameter(surface, "surface");
        // Recorded before prepareEditor runs, which passes it to the transformation.
        textureSize = new Size(width, height);
        Surface surface2 = new Surface(surface);
        previewSurface = surface2;

        // The editor is given the surface and listener and started before the video is loaded on
        // the executor.
        mp4Editor.setSurface(surface2, width, height);
        // Preview listener that delegates to the shared mp4EditFilter, unlike EditCallback, which
        // owns a separate filter.
        mp4Editor.setListener(new EditListener() {
            @Override
            public void create() {
                Mp4EditFilter access$getMp4EditFilter = EditVideoFragment.access$getMp4EditFilter(EditVideoFragment.this);
                access$getMp4EditFilter.create();
            }

            @Override
            public void draw(int i) {
                access$getMp4EditFilter(EditVideoFragment.this).draw(i);
            }

            @Override
            public void destroy() {
                access$getMp4EditFilter(EditVideoFragment.this).destroy();
            }

            @Override
            public void onSizeChanged(int i, int i2) {
                Mp4EditFilter access$getMp4EditFilter = access$getMp4EditFilter(EditVideoFragment.this);
                access$getMp4EditFilter.onSizeChanged(i, i2);
                // After the filter handles the new size, its matrix gets a flip with arguments
                // true, false and then a 90 degree rotation, in that order.
                MatrixUtils.flip(access$getMp4EditFilter(EditVideoFragment.this).getMatrix(), true, false);
                MatrixUtils.rotate(access$getMp4EditFilter(EditVideoFragment.this).getMatrix(), 90.0f);
            }

        });
        mp4Editor.start();

        // Loading and playing run off the UI thread on the shared executor.
        executor.execute(() -> prepareEditor(this));
    }

    /**
     * Resets the editor, turns on looping and loads the video, then records its size. It sets the
     * transformation sizes from the video size, the texture size and the argument 2, pushes the
     * transformation and starts playback.
     */
    public static final void prepareEditor(EditVideoFragment $this) {
        Intrinsics.checkNotNullParameter($this, "this$0");
        Mp4Editor access$getMp4Editor = access$getMp4Editor($this);
        access$getMp4Editor.reset();
        access$getMp4Editor($this).setLooping(true);

        Mp4Editor access$getMp4Editor2 = access$getMp4Editor($this);
        VideoInfo access$getVideo = access$getVideo($this);
        if (access$getVideo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("video");
        }
        access$getMp4Editor2.setDataSource($this.requireContext(), access$getVideo.getUri());

        Mp4Editor access$getMp4Editor3 = access$getMp4Editor($this);
        Size size = access$getMp4Editor3.getSize();
        // Writing videoSize here enables the crop button; this runs on the executor thread while
        // the click reads the field on the UI thread.
        $this.videoSize = size;
        Transformation2 access$getTransformation = access$getTransformation($this);
        if (access$getTransformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("transformation");
        }
        // textureSize was set in onSurfaceTextureAvailable before this task was queued.
        access$getTransformation.setSizes(size, $this.textureSize, 2);
        Mp4Editor access$getMp4Editor4 = access$getMp4Editor($this);
        Transformation2 access$getTransformation2 = access$getTransformation($this);
        if (access$getTransformation2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("transformation");
        }
        access$getMp4Editor4.setTransformation(access$getTransformation2);
        Mp4Editor access$getMp4Editor5 = access$getMp4Editor($this);
        VideoInfo access$getVideo2 = access$getVideo($this);
        if (access$getVideo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("video");
        }
        access$getMp4Editor5.play($this.requireContext(), access$getVideo2.getUri());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Intrinsics.checkNotNullParameter(surface, "surface");
        try {
            // The editor is released before the filter is destroyed. If release throws
            // InterruptedException, destroy is skipped and true is still returned.
            mp4Editor.release();
            mp4EditFilter.destroy();
            // Returning true tells TextureView to release the SurfaceTexture itself after this
            // callback.
            return true;
        } catch (InterruptedException e) {
            return true;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Intrinsics.checkNotNullParameter(surface, "surface");
        textureSize = new Size(width, height);

        // Keeps the same Surface and only passes the new size to the editor.
        mp4Editor.setSurface(previewSurface, width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Intrinsics.checkNotNullParameter(surface, "surface");
    }

    @Override
    public VideoEditBinding inflateBinding(LayoutInflater inflater, ViewGroup group) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates without a parent, so group is not used.
        VideoEditBinding binding = VideoEditBinding.inflate(inflater);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater)");
        return binding;
    }

    @Override
    public void onPause() {
        // Stops preview playback when the fragment leaves the foreground.
        mp4Editor.pause();
        super.onPause();
    }

    public void setMode(Effect effect) {
        // Uses null-safe equality, so reselecting the current effect leaves the filter untouched.
        // mp4EditFilter must already exist, and onBindingCreated creates it before its first call.
        if (!Intrinsics.areEqual(mode, effect)) {
            mode = effect;
            EffectFilter request = mp4EditFilter.getEffectFilter();
            // The effect's id is narrowed to int for the filter's effect type.
            request.setEffectType((int) effect.getId());
        }
    }

}
