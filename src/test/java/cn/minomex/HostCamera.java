/*
 * Fakes the phone's camera hardware and media encoders under Robolectric. install registers two
 * camera2 devices, the encoders, and the storage stats; the nested shadows only act when a run
 * names them. Each surface an ImageReader hands out is recorded in the shared readers map. A
 * capture on a session looks up which of its target surfaces belong to readers, and each JPEG
 * reader among them gets a frame drawn by shoot, queued on the reader's shadow and then announced.
 * The Codec shadow feeds a surface-input encoder from its own thread until the input ends. The
 * scene, the sequence counter and the readers map are static, shared by all sessions and readers.
 */
package cn.minomex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The phone's cameras under Robolectric: a back camera "0" and a front camera "1" in the camera2
 * service, with the stream sizes CameraX asks for. Robolectric's camera opens and configures
 * sessions but delivers no frames; the first two shadows below (for the runs that name them in
 * {@code @Config(shadows = ...)}) are the sensor's part: a still capture request on a session
 * reports the shot started and completed, and every JPEG reader among its targets gets a JPEG of
 * the scene in front of the lens, with the same timestamp as the capture's result.
 */
public final class HostCamera {
    /** What the lens sees: a picture file given with {@link #see}, else a scene drawn here. */
    private static File scene;
    /**
     * Capture sequence ids, shared by all sessions; incrementAndGet makes the first id 1.
     */
    private static final AtomicInteger sequence = new AtomicInteger();
    /**
     * Maps each reader surface to its reader, filled by Reader.nativeGetSurface and read by
     * Session.shoot, which may run on different threads, hence the synchronized blocks. Weak keys
     * let an entry drop out once its Surface is no longer referenced.
     */
    private static final Map<Surface, ImageReader> readers = new WeakHashMap<>();

    private HostCamera() {
    }

    public static void install() {
        // The ids "0" and "1" are the ids CameraX sees for the back and front lens.
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", characteristics(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", characteristics(CameraCharacteristics.LENS_FACING_FRONT));
        encoders();
        // the phone's free storage, which the recorder checks before it writes a video
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
    }

    /** The phone's video and audio encoders, which CameraX's recorder looks up to bind. */
    private static void encoders() {
        // A 1280x720 AVC encoder at High profile, level 4.1, whose only colour format is surface
        // input, so the recorder can feed it through a Surface.
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
        MediaCodecInfo.CodecProfileLevel avc = new MediaCodecInfo.CodecProfileLevel();
        avc.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        avc.level = MediaCodecInfo.CodecProfileLevel.AVCLevel41;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(video).setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{avc})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        // An AAC-LC encoder for 48 kHz stereo audio.
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2);
        MediaCodecInfo.CodecProfileLevel aac = new MediaCodecInfo.CodecProfileLevel();
        aac.profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.aac.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(audio).setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{aac}).build()).build());
    }

    /** Points the cameras at a picture: the next shots are that picture (null: the drawn scene). */
    public static void see(File picture) {
        // Stays in effect for all later shots from both cameras until changed.
        scene = picture;
    }

    private static CameraCharacteristics characteristics(int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Three formats times three sizes gives nine output configurations, the same for both
        // lenses.
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        // HAL formats: 0x21 BLOB (JPEG), 0x22 implementation-defined (preview), 0x23 YUV_420_888
        for (int format : new int[]{0x21, 0x22, 0x23}) {
            for (Size size : new Size[]{new Size(1280, 720), new Size(640, 480), new Size(320, 240)}) {
                sizes.addOutputSize(format, size);
            }
        }
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(c).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        // Sensor mounted at 90 degrees, so CameraX rotates still and preview output for a portrait
        // display.
        shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // Only the back camera reports a flash.
        shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(c).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        // The active array matches the largest output size, 1280x720, so crop and zoom regions are
        // worked out against that area.
        shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1280, 720));
        shadowOf(c).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadowOf(c).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_UNKNOWN);
        return c;
    }

    /** The display's part: hands the preview's TextureView its surface, as a drawn window does. */
    public static void showSurface(TextureView view) {
        // A view that already has a texture is left alone, so calling this twice starts the
        // preview only once.
        if (view.getSurfaceTexture() != null) return;
        // The texture name 0 is only a placeholder; no GL texture is behind it under Robolectric.
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        // The view must already have a SurfaceTextureListener, or this throws; the reported
        // 640x480 size is fixed, whatever the view's layout.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 480);
    }

    /** Gives each shown, laid-out TextureView under root that has no surface yet one; true if any got one. */
    public static boolean showSurfaces(android.view.View root) {
        boolean any = false;
        // A hidden view hides its whole subtree, so nothing below it gets a surface.
        if (!root.isShown()) return false;
        // A width above zero means the view has been laid out. A view without a listener is
        // skipped, because showSurface would have no one to tell.
        if (root instanceof TextureView && ((TextureView) root).getSurfaceTextureListener() != null
                && root.getWidth() > 0 && ((TextureView) root).getSurfaceTexture() == null) {
            showSurface((TextureView) root);
            any = true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            // The results are ORed, so one child getting a surface anywhere in the tree makes the
            // whole call return true.
            for (int i = 0; i < g.getChildCount(); i++) any |= showSurfaces(g.getChildAt(i));
        }
        return any;
    }

    /** The sensor's picture of the scene as JPEG bytes of the reader's size. */
    static byte[] shoot(int width, int height) {
        try {
            BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = frame.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (scene != null) {
                // A picture file is stretched to exactly the reader's width and height, whatever
                // its aspect ratio.
                g.drawImage(ImageIO.read(scene), 0, 0, width, height, null);
            } else {
                // a sunny field with a tree
                g.setPaint(new GradientPaint(0, 0, new Color(0x3a7bd5), 0, height * 0.6f, new Color(0xbfe3ff)));
                g.fillRect(0, 0, width, height);
                g.setColor(new Color(0x4caf50));
                g.fillRect(0, (int) (height * 0.6), width, height);
                g.setColor(new Color(0xffd54f));
                g.fillOval(width * 3 / 4, height / 10, height / 5, height / 5);
                g.setColor(new Color(0x6d4c41));
                g.setStroke(new BasicStroke(width / 40f));
                g.drawLine(width / 3, (int) (height * 0.75), width / 3, height / 3);
                g.setColor(new Color(0x2e7d32));
                g.fillOval(width / 3 - height / 5, height / 6, height * 2 / 5, height / 3);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Encoded with ImageIO's default JPEG settings; the bytes become a single Jpeg image's
            // buffer in Reader.deliver.
            ImageIO.write(frame, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            // An unreadable scene file or a failed encode fails the capture as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The display's surfaces under native graphics, where Robolectric makes a SurfaceTexture's
     * Surface with no native window (handle 0, not valid), so CameraX turns the preview's down:
     * here such a Surface gets a handle of its own that counts as valid.
     */
    @Implements(value = Surface.class, isInAndroidSdk = false)
    public static class Display extends org.robolectric.shadows.ShadowNativeSurface {
        /**
         * The one handle given to every SurfaceTexture surface, so all such surfaces share it.
         */
        private static final long WINDOW = 0x7e57_0000_0001L;

        @Implementation
        protected static long nativeCreateFromSurfaceTexture(SurfaceTexture texture) {
            // The texture is ignored; every call returns the same handle.
            return WINDOW;
        }

        @Implementation
        protected static boolean nativeIsValid(long handle) {
            // Other handles keep Robolectric's own native check.
            return handle == WINDOW || org.robolectric.shadows.ShadowNativeSurface.nativeIsValid(handle);
        }

        @Implementation
        protected static void nativeRelease(long handle) {
            // The shared handle has no native window behind it, so only other handles are passed
            // on to be released.
            if (handle != WINDOW) org.robolectric.shadows.ShadowNativeSurface.nativeRelease(handle);
        }
    }

    /** A camera2 session whose still captures come back: started, the JPEG, completed. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        /**
         * The real session, passed back to every callback as the session the capture ran on.
         */
        @RealObject private CameraCaptureSessionImpl session;

        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            // Each of the six capture entry points funnels into shoot. The Handler forms are
            // turned into an Executor first.
            return shoot(List.of(request), callback, executor(handler));
        }

        @Implementation
        protected int captureSingleRequest(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) {
            return shoot(List.of(request), callback, executor);
        }

        @Implementation
        protected int captureBurst(List<CaptureRequest> requests, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            return shoot(requests, callback, executor(handler));
        }

        @Implementation
        protected int captureBurstRequests(List<CaptureRequest> requests, Executor executor, CameraCaptureSession.CaptureCallback callback) {
            return shoot(requests, callback, executor);
        }

        /** A repeating request (the preview) reports its first frame, so a session update lands. */
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            // A repeating request is answered once, not on every frame: one started, one
            // completed, and the sequence completed.
            return shoot(List.of(request), callback, executor(handler));
        }

        @Implementation
        protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) {
            return shoot(List.of(request), callback, executor);
        }

        private static Executor executor(Handler handler) {
            // With no handler, callbacks post to the calling thread's looper, or the main looper
            // if the thread has none. Either way they run only when that looper processes its
            // messages, not inside capture.
            Handler h = handler != null ? handler : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
            return h::post;
        }

        private int shoot(List<CaptureRequest> requests, CameraCaptureSession.CaptureCallback callback, Executor executor) {
            // One id per call, returned to the caller and passed to onCaptureSequenceCompleted, so
            // the two can be matched.
            int id = sequence.incrementAndGet();
            long frame = 0;
            for (CaptureRequest request : requests) {
                long timestamp = System.nanoTime();
                // The frame number is the id times 100 plus the request's place in the list: the
                // second request of sequence 3 is frame 301.
                frame = id * 100L + requests.indexOf(request);
                long number = frame;
                List<ImageReader> targets = new ArrayList<>();
                @SuppressWarnings("unchecked")
                Collection<Surface> surfaces = (Collection<Surface>) ReflectionHelpers.callInstanceMethod(request, "getTargets");
                synchronized (readers) {
                    // Only target surfaces that a shadowed reader handed out are served. Preview
                    // and encoder surfaces get no image.
                    for (Surface s : surfaces) if (readers.get(s) != null) targets.add(readers.get(s));
                }
                // The result carries the same sensor timestamp as onCaptureStarted and the JPEG
                // delivered for this request.
                TotalCaptureResult result = TotalCaptureResultBuilder.newBuilder()
                        .set(CaptureResult.SENSOR_TIMESTAMP, timestamp)
                        .setSequenceId(id)
                        .build();
                // These fields are set by reflection, so the result's getRequest and
                // getFrameNumber give this request and frame number.
                ReflectionHelpers.setField(CaptureResult.class, result, "mRequest", request);
                ReflectionHelpers.setField(CaptureResult.class, result, "mFrameNumber", number);
                // Each request posts its callbacks in order: started, then the JPEGs to the
                // readers, then completed.
                executor.execute(() -> {
                    if (callback != null) callback.onCaptureStarted(session, request, timestamp, number);
                    for (ImageReader reader : targets) Reader.deliver(reader, timestamp);
                    if (callback != null) callback.onCaptureCompleted(session, request, result);
                });
            }
            // With an empty request list, the sequence still completes, with last frame 0.
            long last = frame;
            executor.execute(() -> {
                if (callback != null) callback.onCaptureSequenceCompleted(session, id, last);
            });
            return id;
        }
    }

    /** An image reader whose JPEG frames are the shots that the session above hands it. */
    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
        /**
         * The real reader, mapped to its surface in the shared readers map.
         */
        @RealObject private ImageReader reader;
        /**
         * Frames waiting to be acquired, oldest first. It is guarded by its own lock, because
         * deliver may run on a callback thread while the app acquires on another.
         */
        private final ArrayDeque<Image> frames = new ArrayDeque<>();

        @Implementation
        protected Surface nativeGetSurface() {
            Surface s = super.nativeGetSurface();
            synchronized (readers) {
                // Every surface the reader hands out is recorded, so a capture request targeting
                // it can find the reader.
                readers.put(s, reader);
            }
            return s;
        }

        static void deliver(ImageReader reader, long timestamp) {
            // Non-JPEG readers, such as YUV analysis readers, get nothing, so no listener fires
            // for them.
            if (reader.getImageFormat() != ImageFormat.JPEG) return;
            // Shadow.extract gives this reader's shadow, whose queue the frame goes into.
            Reader me = org.robolectric.shadow.api.Shadow.extract(reader);
            synchronized (me.frames) {
                me.frames.add(new Jpeg(shoot(reader.getWidth(), reader.getHeight()), reader.getWidth(), reader.getHeight(), timestamp));
            }
            // ImageReader's static postEventFromNative, the native side's announcement of a new
            // image, is called after the frame is queued, so the image-available listener finds it
            // on acquire.
            ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(Object.class, new WeakReference<>(reader)));
        }

        @Implementation
        protected Image acquireNextImage() {
            synchronized (frames) {
                // Returns null when no frame is waiting.
                return frames.poll();
            }
        }

        @Implementation
        protected Image acquireLatestImage() {
            synchronized (frames) {
                Image last = null;
                while (!frames.isEmpty()) {
                    // Every frame but the newest is closed as it is skipped, so only one image
                    // leaves the queue.
                    if (last != null) last.close();
                    last = frames.poll();
                }
                return last;
            }
        }
    }

    /**
     * A phone's encoders: the video encoder takes its frames from a persistent input surface that
     * the camera draws into, so while it runs, it encodes a key frame every 33 ms (the shadow
     * codec's pass-through of an input buffer it holds back from the app); the end of the input
     * ends the stream. A codec made by type is the listed encoder of that type.
     */
    @Implements(android.media.MediaCodec.class)
    public static class Codec extends org.robolectric.shadows.ShadowMediaCodec {
        /**
         * The real codec, used to swap its callback and to fill and queue input buffers from the
         * frame thread.
         */
        @RealObject private android.media.MediaCodec codec;
        /**
         * The MIME type the codec was created by, or null when it was created by name.
         */
        private String type;
        /**
         * Volatile, because the frame thread reads these while the app's thread sets them in
         * start, signalEndOfInputStream and flush.
         */
        private volatile boolean surfaceInput, running, ended;
        /**
         * Input buffer indices that the shadow offered and the Inputs wrapper held back from the
         * app's callback.
         */
        private final java.util.concurrent.LinkedBlockingQueue<Integer> inputs = new java.util.concurrent.LinkedBlockingQueue<>();

        @Implementation
        protected static Surface createPersistentInputSurface() {
            // Builds MediaCodec's PersistentSurface by reflection through its no-argument
            // constructor, since no native surface can be created here.
            return (Surface) ReflectionHelpers.callConstructor((Class<?>) ReflectionHelpers.loadClass(HostCamera.class.getClassLoader(), "android.media.MediaCodec$PersistentSurface"));
        }

        @Implementation
        @Override
        protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
            super.__constructor__(name, nameIsType, encoder);
            // Only a codec created by type records it, so getCodecInfo can match that type.
            type = nameIsType ? name : null;
        }

        @Implementation
        protected MediaCodecInfo getCodecInfo() {
            // Returns the first listed codec supporting the recorded type, compared
            // case-insensitively.
            for (MediaCodecInfo info : new android.media.MediaCodecList(android.media.MediaCodecList.ALL_CODECS).getCodecInfos()) {
                for (String t : info.getSupportedTypes()) if (t.equalsIgnoreCase(type)) return info;
            }
            // With no match, including a codec created by name, the first listed codec is
            // returned.
            return new android.media.MediaCodecList(android.media.MediaCodecList.ALL_CODECS).getCodecInfos()[0];
        }

        @Implementation
        protected void native_setInputSurface(Surface surface) {
            // Only marks the codec as surface-fed; native_start then takes over its input buffers.
            surfaceInput = true;
        }

        /** The app's callback, except that a surface encoder's input buffers come to the frames below. */
        private void holdInputs() {
            android.media.MediaCodec.Callback callback = ReflectionHelpers.getField(codec, "mCallback");
            // Nothing is wrapped without a callback, as in synchronous mode, or when a restart
            // finds it already wrapped.
            if (callback == null || callback instanceof Inputs) return;
            Inputs held = new Inputs(callback, inputs);
            ReflectionHelpers.setField(codec, "mCallback", held);
            // Both the real codec's mCallback and the shadow's own callback field get the wrapper,
            // so buffer events reach it whichever side dispatches them.
            ReflectionHelpers.setField(org.robolectric.shadows.ShadowMediaCodec.class, this, "callback", held);
        }

        private static final class Inputs extends android.media.MediaCodec.Callback {
            private final android.media.MediaCodec.Callback app;
            private final java.util.concurrent.BlockingQueue<Integer> held;

            Inputs(android.media.MediaCodec.Callback app, java.util.concurrent.BlockingQueue<Integer> held) {
                this.app = app;
                this.held = held;
            }

            @Override public void onInputBufferAvailable(android.media.MediaCodec c, int index) {
                // Keeps the index for the frame thread instead of telling the app, as a surface
                // encoder never offers input buffers to its app.
                held.add(index);
            }
            @Override public void onOutputBufferAvailable(android.media.MediaCodec c, int index, android.media.MediaCodec.BufferInfo info) {
                // Output, errors and format changes still reach the app's callback unchanged.
                app.onOutputBufferAvailable(c, index, info);
            }
            @Override public void onError(android.media.MediaCodec c, android.media.MediaCodec.CodecException e) {
                app.onError(c, e);
            }
            @Override public void onOutputFormatChanged(android.media.MediaCodec c, MediaFormat format) {
                app.onOutputFormatChanged(c, format);
            }
        }

        @Implementation
        @Override
        protected void native_start() {
            // The callback is swapped before the shadow starts, so input buffers it offers from
            // start on are held.
            if (surfaceInput) holdInputs();
            super.native_start();
            if (!surfaceInput) return;
            running = true;
            ended = false;
            Thread camera = new Thread(() -> {
                try {
                    while (running) {
                        // Waits at most 33 ms, so the loop rechecks running even when no buffer is
                        // free.
                        Integer index = inputs.poll(33, java.util.concurrent.TimeUnit.MILLISECONDS);
                        if (index == null || !running) continue;
                        // Ended is read before the buffer is filled. A signal arriving mid-frame
                        // goes with the next buffer, not this one.
                        boolean last = ended;
                        // Each frame is 16 zero bytes, passed through by the shadow codec as
                        // encoded output.
                        codec.getInputBuffer(index).put(new byte[16]);
                        // The presentation time is in microseconds. Every frame is marked a key
                        // frame, and the one taken after the end signal is marked end of stream.
                        codec.queueInputBuffer(index, 0, 16, System.nanoTime() / 1000,
                                last ? android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM : android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME);
                        if (last) running = false;
                        else Thread.sleep(33);
                    }
                } catch (InterruptedException | IllegalStateException e) {
                    // An interrupt, or a stopped or released codec rejecting a buffer, ends the
                    // loop quietly.
                    running = false;
                }
            }, "host-video-frames");
            // A daemon thread does not keep the JVM alive if a test never stops the codec.
            camera.setDaemon(true);
            camera.start();
        }

        @Implementation
        protected void signalEndOfInputStream() {
            // Only flags the end; the frame thread queues the end-of-stream buffer and stops.
            ended = true;
        }

        @Implementation
        @Override
        protected void native_flush() {
            // Stops the frame thread and drops the held indices, so no index from before the flush
            // is queued afterwards.
            running = false;
            inputs.clear();
            super.native_flush();
        }
    }

    /**
     * A muxer that, as a phone's, keeps its own handle on the output file, so the recorder may
     * close the file descriptor it handed over.
     */
    @Implements(android.media.MediaMuxer.class)
    public static class Muxer extends org.robolectric.shadows.ShadowMediaMuxer {
        @Implementation
        protected static long nativeSetup(java.io.FileDescriptor fd, int format) throws IOException {
            // The descriptor's int value is read reflectively, so the open file can be reopened by
            // number.
            int number = ReflectionHelpers.getField(fd, "fd");
            Map<java.io.FileDescriptor, java.io.FileOutputStream> streams =
                    ReflectionHelpers.getStaticField(org.robolectric.shadows.ShadowMediaMuxer.class, "fdToStream");
            // Opens its own stream on /proc/self/fd/N and stores it in the shadow's fdToStream
            // map, so later writes go to a stream that does not depend on the recorder keeping its
            // descriptor open. Invalid descriptors and ones already mapped are left as they are.
            if (number >= 0 && !streams.containsKey(fd)) streams.put(fd, new java.io.FileOutputStream("/proc/self/fd/" + number));
            return org.robolectric.shadows.ShadowMediaMuxer.nativeSetup(fd, format);
        }
    }

    /** One JPEG frame: a single plane holding the compressed bytes, as a camera's BLOB buffer. */
    static final class Jpeg extends Image {
        private final ByteBuffer bytes;
        private final int width, height;
        private long timestamp;

        Jpeg(byte[] data, int width, int height, long timestamp) {
            // The buffer wraps the JPEG array without copying it, positioned at 0 for the reader.
            this.bytes = ByteBuffer.wrap(data);
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
            // The image is marked valid, so Image's own checks accept it until close.
            mIsImageValid = true;
        }

        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return timestamp; }
        /**
         * The timestamp can be overwritten, as Image allows, though it starts as the capture's
         * sensor timestamp.
         */
        @Override public void setTimestamp(long t) { timestamp = t; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        /**
         * Closing only marks the image invalid; the bytes are not released.
         */
        @Override public void close() { mIsImageValid = false; }

        @Override
        public Plane[] getPlanes() {
            // One plane with zero strides, as compressed JPEG data has no pixel rows, and its
            // buffer holds the whole file.
            return new Plane[]{new Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return bytes; }
            }};
        }
    }
}
