package app2.camera.video.mp4;

/** The GL steps of a video frame pipeline: set up, size, draw a texture, tear down. */
public interface EditListener {
    void create();

    void draw(int texture);

    void destroy();

    void onSizeChanged(int width, int height);
}
