/*
 * Stand-in for the video preview engine (a MediaCodec decoder drawing into GL on the preview
 * surface). It reads the video's size, keeps the transformation, and runs the GL steps of the
 * listener once per start, play and release; it decodes and draws no frames.
 */
package app2.camera.video.mp4;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Size;
import android.view.Surface;

public class Mp4Editor {
    private EditListener listener;
    private Transformation2 transformation;
    private Size size;
    private boolean looping;
    private boolean playing;

    public void setSurface(Surface surface, int width, int height) {
        if (listener != null) listener.onSizeChanged(width, height);
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) listener.create();
    }

    public void reset() {
        playing = false;
        size = null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setDataSource(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            int w = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            size = new Size(w, h);
        } catch (RuntimeException e) {
            size = new Size(0, 0);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    public Size getSize() {
        return size;
    }

    public void setTransformation(Transformation2 transformation) {
        this.transformation = transformation;
    }

    public void play(Context context, Uri uri) {
        playing = true;
        if (listener != null) listener.draw(0);
    }

    public void pause() {
        playing = false;
    }

    public void release() throws InterruptedException {
        playing = false;
        if (listener != null) listener.destroy();
    }
}
