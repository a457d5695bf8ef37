package app.camera.capture;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Range;

import androidx.annotation.FloatRange;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExposureState;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.sticker.CameraPreviewView;

import app.camera.capture.model.FlashMode;
import app.camera.capture.model.LensFacing;
import app.camera.capture.model.CaptureMode;

import core.activitystack.cachemanager.cachemanager.CacheEntry;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps calls to the CameraX API and simplifies the initialisation process.
 *
 * @constructor
 *
 * @param context [Context]
 * @param owner [LifecycleOwner]
 * @param previewViewProvider [CameraPreviewView] provider, resolved lazily
 */
public final class CameraController {
    public final Context context;
    public final LifecycleOwner owner;
    public final Lazy<CameraPreviewView> previewViewLazy;
    public Camera camera;
    public ImageCapture imageCapture;
    public VideoCapture<Recorder> videoCapture;
    public Recording recording;

    /**
     * The provider is not invoked here, only on the first getPreviewView call, so the view may be
     * created after the controller.
     */
    public CameraController(Context context, LifecycleOwner owner, Function0<CameraPreviewView> previewViewProvider) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(owner, "owner");
		Intrinsics.checkNotNullParameter(previewViewProvider, "previewViewProvider");

        this.context = context;
        this.owner = owner;
        previewViewLazy = LazyKt.lazy(new CameraController$2(previewViewProvider));
    }

    /**
     * Starts the camera in the given configuration.
     *
     * @param mode [CaptureMode]
     * @param facing [LensFacing]
     * @param flashMode [FlashMode]
     * @param onInitialised invoked with the bound camera once binding succeeded
     */
    public final void startCamera(
            CaptureMode mode,
            LensFacing facing,
            FlashMode flashMode,
            Function1<? super BoundCamera, Unit> onInitialised
    ) {
		Intrinsics.checkNotNullParameter(mode, "mode");
		Intrinsics.checkNotNullParameter(facing, "facing");

        // Clear every reference before the asynchronous bind, so takePicture and startRecording
        // return early until the new binding finishes. The preview view also drops its camera
        // until then.
        imageCapture = null;
        videoCapture = null;
        recording = null;
        camera = null;
        getPreviewView().setCamera$noncommercial_camerax_release(null);

        // init the Listenable (Future) and the corresponding listener
        final ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(context);
		Intrinsics.checkNotNullExpressionValue(cameraProviderFuture, "getInstance(context)");

        // The listener runs only once the provider future completes. It runs on the main thread,
        // where CameraX expects bindToLifecycle to be called.
        cameraProviderFuture.addListener(
				() -> bindCamera(cameraProviderFuture, mode, this, flashMode, facing, onInitialised),
				ContextCompat.getMainExecutor(context)
        );
    }

    /**
     * Steps run in a fixed order: attach the preview surface, build the one capture use case for
     * the mode, choose the lens, unbind everything, then bind. Exactly one of imageCapture or
     * videoCapture is set per call; the other stays null from startCamera.
     */
    public static final void bindCamera(
			ListenableFuture cameraProviderFuture,
			CaptureMode mode,
			CameraController controller,
			FlashMode flashMode,
			LensFacing facing,
			Function1 onInitialised
	) {
		Intrinsics.checkNotNullParameter(cameraProviderFuture, "$cameraProviderFuture");
		Intrinsics.checkNotNullParameter(mode, "$mode");
		Intrinsics.checkNotNullParameter(controller, "this$0");
		Intrinsics.checkNotNullParameter(facing, "$facing");

		Object result;
		try {
			// The future is already complete here, so get() does not block. Its failure is
			// rethrown unchanged through sneakyThrow rather than wrapped.
			result = cameraProviderFuture.get();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
		Intrinsics.checkNotNullExpressionValue(result, "cameraProviderFuture.get()");

		final ProcessCameraProvider cameraProvider = (ProcessCameraProvider) result;

		// init preview -> also attached to the preview view
		Preview preview = (new Preview.Builder()).build();
		preview.setSurfaceProvider(controller.getPreviewView().getSurfaceProvider$noncommercial_camerax_release());
		Intrinsics.checkNotNullExpressionValue(preview,
				"Builder()\n"
						+ "                .build()\n"
						+ "                .also {\n"
						+ "                    it.setSurfaceProvider(previewView.getSurfaceProvider())\n"
						+ "                }"
		);

		// init the correct capture type (image / video) and keep a reference to it in the controller
		switch(mode) {
			case PICTURE:
				ImageCapture.Builder builder = new ImageCapture.Builder(); // create a new image capture builder
				// A null flash mode means flash off.
				builder = builder.setFlashMode(
					// let the builder know what flash mode will be set
					flashMode == null
							// if the value is null, disable flash
							? ImageCapture.FLASH_MODE_OFF
							:
							// ON == ON && AUTO == AUTO && OFF == OFF
							switch(flashMode) {
								case ON:
									yield ImageCapture.FLASH_MODE_ON;
								case AUTO:
									yield ImageCapture.FLASH_MODE_AUTO;
								case OFF:
									yield ImageCapture.FLASH_MODE_OFF;
								default:
									throw new NoWhenBranchMatchedException();
							}
					);

				// let the controller know what image capture will be used
				controller.imageCapture = builder.build();
			break;
			case VIDEO: {
				// build the video capture with the highest available quality
				Recorder recorder = (new Recorder.Builder())
						.setQualitySelector(QualitySelector.from(Quality.HIGHEST))
						.build();
				Intrinsics.checkNotNullExpressionValue(recorder,
						"Builder()\n"
								+ "                        .setQualitySelector(QualitySelector.from(Quality.HIGHEST))\n"
								+ "                        .build()"
				);

				// let the controller know what video capture will be used
				controller.videoCapture = VideoCapture.withOutput(recorder);
				break;
			}
		}

		// define the camera type to use (Front or Back cameras)
		CameraSelector cameraSelector = null;

		// A null facing fails the parameter check above before reaching this switch.
		switch(facing) {
			case BACK:
				cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA; // Select back camera as a default
			break;
			case FRONT:
				cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA; // Select front camera as a default
			break;
			default:
				throw new NoWhenBranchMatchedException();
		}
		Intrinsics.checkNotNullExpressionValue(cameraSelector,
				"when (facing) {\n"
						+ "                Facing.BACK -> CameraSelector.DEFAULT_BACK_CAMERA // Select back camera as a default\n"
						+ "                Facing.FRONT -> CameraSelector.DEFAULT_FRONT_CAMERA // Select front camera as a default\n"
						+ "            }"
		);

		try {
			// make sure there are no previously-bound use cases before binding again
			cameraProvider.unbindAll();

			// bind the use cases to the owner's lifecycle
			Camera cameraBound = null;

			// Only the preview and the capture use case that matches the mode are bound together.
			switch(mode) {
				case PICTURE:
					cameraBound = cameraProvider.bindToLifecycle(
							controller.owner, cameraSelector, preview, controller.imageCapture
					);
				break;
				case VIDEO:
					cameraBound = cameraProvider.bindToLifecycle(
							controller.owner, cameraSelector, preview, controller.videoCapture
					);
				break;
				default:
					throw new NoWhenBranchMatchedException();
			}
			Intrinsics.checkNotNullExpressionValue(cameraBound,
					"when (mode) {\n"
							+ "                    Mode.PICTURE -> {\n"
							+ "                        cameraProvider.bindToLifecycle(\n"
							+ "                            owner, cameraSelector, preview, imageCapture\n"
							+ "                        )\n"
							+ "                    }\n"
							+ "                    Mode.VIDEO -> {\n"
							+ "                        cameraProvider.bindToLifecycle(\n"
							+ "                            owner, cameraSelector, preview, videoCapture\n"
							+ "                        )\n"
							+ "                    }\n"
							+ "                }"
			);
			controller.camera = cameraBound;

			// give the camera to the preview view
			controller.getPreviewView().setCamera$noncommercial_camerax_release(controller.camera); // reference to the camera instance for future use

			// onInitialised runs only after a successful bind. A throwable from binding or from
			// the callback clears the capture and camera references below and is logged, so
			// takePicture and startRecording return early.
			if (onInitialised != null) {
				onInitialised.invoke(new BoundCamera(cameraBound));
			}
		} catch (Throwable e) {
			controller.imageCapture = null;
			controller.videoCapture = null;
			controller.camera = null;
			controller.getPreviewView().setCamera$noncommercial_camerax_release(null);
			Log.e("CameraController", "binding the camera failed", e);
		}
    }

    /**
     * This is a getter for the preview view instance.
     *
     */
    public final CameraPreviewView getPreviewView() {
        // The first call invokes the provider; later calls return that same instance.
        return (CameraPreviewView)previewViewLazy.getValue();
    }

    /**
     * Starts/Stops video recording.
     *
     * @param onRecordingPrepared [Function0] invoked when the record pipeline is initialised (e.g. record button to be disabled)
     * @param onRecordingStarted [Function0] invoked when the video is recording (e.g. pause icon should appear on record button)
     * @param onRecordingFinalized [Function1] with [Uri] of video (e.g. do something with the captured video)
     */
    public final void startRecording(
			Function0<Unit> onRecordingPrepared,
			Function0<Unit> onRecordingStarted,
			Function1<? super Uri, Unit> onRecordingFinalized
	) {
		Intrinsics.checkNotNullParameter(onRecordingPrepared, "onRecordingPrepared");
		Intrinsics.checkNotNullParameter(onRecordingStarted, "onRecordingStarted");
		Intrinsics.checkNotNullParameter(onRecordingFinalized, "onRecordingFinalized");

        VideoCapture<Recorder> videoCapture = this.videoCapture;
        if (videoCapture == null) {
            // do nothing, if the video capture is not initialised
            return;
        } else {
            // let the UI know a recording is about to be started or stopped
            onRecordingPrepared.invoke();
        }

        // if there is an active recording going on, stop it
        final Recording recording = this.recording;
        // The same call toggles: with a recording active it only stops it. onRecordingFinalized
        // then arrives later through the listener registered at start.
        if (recording != null) {
            recording.stop();
            this.recording = null;
            return;
        }

        // create and start a new recording session
        final String displayName = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss-SSS", Locale.US
		).format(System.currentTimeMillis());
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName); // the name of the video
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4"); // the type of the video -> MP4 video

        // make it possible to be seen in the gallery
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            contentValues.put(
                    MediaStore.Video.Media.RELATIVE_PATH,
                    "Movies/" + CacheEntry.getName() + "-Video"
            );
        }

        // set the options of the media record (the video)
        MediaStoreOutputOptions mediaStoreOutputOptions = (new MediaStoreOutputOptions.Builder(
                context.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                )
        ).setContentValues(contentValues).build();
		Intrinsics.checkNotNullExpressionValue(mediaStoreOutputOptions,
				"Builder(context.contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)\n"
						+ "            .setContentValues(contentValues)\n"
						+ "            .build()"
		);

        PendingRecording pendingRecording = videoCapture.getOutput().prepareRecording(context, mediaStoreOutputOptions);

        // Audio is requested only with RECORD_AUDIO granted; otherwise the video is recorded
        // without sound.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // if there is a permission, enable audio recording
            pendingRecording.withAudioEnabled();
        }

        // Events arrive on the main thread. Start switches the UI to recording. Finalize always
        // reports the output Uri, also after an error.
        this.recording = pendingRecording.start(ContextCompat.getMainExecutor(context), (videoRecordEvent -> {
					Intrinsics.checkNotNullParameter(onRecordingStarted, "$onRecordingStarted");
					Intrinsics.checkNotNullParameter(this, "this$0");
					Intrinsics.checkNotNullParameter(onRecordingFinalized, "$onRecordingFinalized");

					if (videoRecordEvent instanceof VideoRecordEvent.Start) {
						// UI to the "recording" appearance if the recording started
						onRecordingStarted.invoke();
					} else if (videoRecordEvent instanceof VideoRecordEvent.Finalize) {
						// On error the recording is closed and cleared, so the next startRecording
						// call starts a new recording instead of stopping this one.
						if (((VideoRecordEvent.Finalize) videoRecordEvent).hasError()) {
							// something went wrong
							Recording activeRecording = this.recording;
							if (activeRecording != null) {
								activeRecording.close();
							}
							this.recording = null;
						}

						// declare a callback for the video saved
						Uri uri = ((VideoRecordEvent.Finalize) videoRecordEvent).getOutputResults().getOutputUri();
						onRecordingFinalized.invoke(uri);
					}
				}));
    }

    /**
     * Set the exposure compensation level.
     *
     * @param linear [Float] [Range] to set exposure
     */
    public final void setExposure(@FloatRange(from = (double)0.0F,to = (double)1.0F) float linear) {
        // linear outside 0..1 throws IllegalStateException before any camera is touched.
        boolean inRange;
        checkRange: {
            double value = linear;
            if (0.0 <= value && value <= 1.0) {
                inRange = true;
                if (inRange) {
                    break checkRange;
                }
            }

            inRange = false;
        }

        if (!inRange) {
            String message = "Check failed.";
            throw new IllegalStateException(message.toString());
        } else {
            // Without a bound camera, or when compensation is unsupported, the call does nothing.
            Camera currentCamera = camera;
            if (currentCamera != null) {
                Camera activeCamera = currentCamera;
                ExposureState exposureState = activeCamera.getCameraInfo().getExposureState();
				Intrinsics.checkNotNullExpressionValue(exposureState, "camera.cameraInfo.exposureState");
                if (exposureState.isExposureCompensationSupported()) {
                    Range range = exposureState.getExposureCompensationRange();
					Intrinsics.checkNotNullExpressionValue(range, "exposureState.exposureCompensationRange");
                    Integer min = (Integer)range.getLower();
                    Comparable max = range.getUpper();
					Intrinsics.checkNotNullExpressionValue(min, "min");
                    // Maps linear 0..1 onto the index range; the int cast truncates toward zero.
                    // With range -12..12 and linear 0.5, 24 * 0.5 = 12 and 12 + -12 = 0. With
                    // range -3..3 and linear 0.3, 6 * 0.3 = 1.8, truncated to 1, giving -2.
                    currentCamera.getCameraControl().setExposureCompensationIndex(
							(int)((float)((Integer)max - min) * linear) + min
					);
                }
            }
        }
    }

    /**
     * Takes a picture and saves it to the media store.
     *
     * @param onError [Function0] invoked when an error occurred taking the picture (e.g. show error message)
     * @param onImageSaved [Function1] with [Uri] of image saved (e.g. do something with newly captured image)
     */
    public final void takePicture(Function0<Unit> onError, Function1<? super Uri, Unit> onImageSaved) {
		Intrinsics.checkNotNullParameter(onError, "onError");
		Intrinsics.checkNotNullParameter(onImageSaved, "onImageSaved");
        // Null when not in picture mode or before binding finishes; then neither callback is
        // invoked.
        ImageCapture imageCapture = this.imageCapture;
        if (imageCapture == null) {
            // no image capture is bound, nothing to do
        } else {
            final String displayName = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss-SSS", Locale.US
            ).format(System.currentTimeMillis());
            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName); // the name of the picture
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg"); // the type of the picture -> JPEG image

            // make it possible to be seen in the gallery
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                contentValues.put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        "Pictures/" + CacheEntry.getName() + "-Image"
                );
            }

            // set the options of the media record (the picture)
            final ImageCapture.OutputFileOptions outputFileOptions = (new ImageCapture.OutputFileOptions.Builder(
                    context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues))
                    .build();
            Intrinsics.checkNotNullExpressionValue(
					outputFileOptions,
					"Builder(\n"
							+ "                context.contentResolver,\n"
							+ "                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,\n"
							+ "                contentValues\n"
							+ "            )\n"
							+ "            .build()"
			);

            // record a photo
            imageCapture.takePicture(
                    outputFileOptions,
                    ContextCompat.getMainExecutor(context),
                    new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onError(ImageCaptureException exc) {
							Intrinsics.checkNotNullParameter(exc, "exc");
                            onError.invoke();
                        }

                        @Override
                        public void onImageSaved(ImageCapture.OutputFileResults output) {
							Intrinsics.checkNotNullParameter(output, "output");
                            final Uri uri = output.getSavedUri();
                            // A null Uri throws on the main thread instead of reaching
                            // onImageSaved.
                            if (uri == null) {
                                throw new IllegalStateException("Required value was null.".toString());
                            } else {
                                // declare a callback for the image saved
                                onImageSaved.invoke(uri);
                            }
                        }
                    }
            );
        }
    }

    // rethrows checked exceptions of the future without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so the original throwable, checked or not,
        // propagates as is. The return type only lets callers write throw.
        throw (T) thrown;
    }

}
