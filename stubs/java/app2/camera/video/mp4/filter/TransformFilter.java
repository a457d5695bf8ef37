/* Stand-in for the GL transform filter of the video renderer: it keeps the transformation. */
package app2.camera.video.mp4.filter;

import app2.camera.video.mp4.Transformation2;

public class TransformFilter {
    private Transformation2 transformation;

    public void setTransformation(Transformation2 transformation) {
        this.transformation = transformation;
    }
}
