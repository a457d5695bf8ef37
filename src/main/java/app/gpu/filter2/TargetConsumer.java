package app.gpu.filter2;

import app.gl.render.ConnectivityChecker;

/**
 * A filter pass: draws a texture into a framebuffer.
 */
public interface TargetConsumer {
    void draw(int texture, ConnectivityChecker target, boolean clear);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        // Default-argument bridge: bit 4 of the mask makes clear default to true.
        public static void draw$default(TargetConsumer consumer, int texture, ConnectivityChecker target, boolean clear, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: draw");
            }
            if ((mask & 4) != 0) {
                clear = true;
            }
            consumer.draw(texture, target, clear);
        }
    }
}
