/*
 * Holds lazily created ConnectivityChecker buffers that share one width and height, plus a phase
 * that picks which of two of them is current. current and flip choose between the mode-1 buffer
 * from getBufferA and the mode-0 buffer from getBufferD, so repeated flips alternate between them.
 * getBufferB gives another buffer that gets no mode. resize drops every buffer when the size
 * changes, and each getter then rebuilds its buffer at the new size on next use.
 */
package app.gl.render;

public final class BufferPair {

    public ConnectivityChecker bufferA;
    public ConnectivityChecker bufferB;
    public ConnectivityChecker bufferC;
    public ConnectivityChecker bufferD;
    /**
     * 0 selects the getBufferA buffer in current; any other value selects getBufferD, and flip
     * turns any nonzero phase back to 0.
     */
    public int phase;
    public int width;
    public int height;

    /**
     * Same size is a no-op, so existing buffers survive repeated calls; a change such as 100x50 to
     * 200x50 recycles all buffers but leaves phase as it was.
     */
    public final void resize(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            this.releaseBuffers();
        }
    }

    public final ConnectivityChecker current() {
        return this.phase == 0 ? this.getBufferA() : this.getBufferD();
    }

    public final ConnectivityChecker getBufferA() {
        if (this.bufferC == null) {
            this.bufferC = new ConnectivityChecker(this.width, this.height);
            if (this.bufferC != null) {
                this.bufferC.setMode(1);
            }
        }

        return this.bufferC;
    }

    public final ConnectivityChecker getBufferB() {
        if (this.bufferB == null) {
            this.bufferB = new ConnectivityChecker(this.width, this.height);
        }

        return this.bufferB;
    }

    public final ConnectivityChecker getBufferD() {
        if (this.bufferD == null) {
            this.bufferD = new ConnectivityChecker(this.width, this.height);
            if (this.bufferD != null) {
                this.bufferD.setMode(0);
            }
        }

        return this.bufferD;
    }

    /**
     * Only the phase changes; the buffers are kept.
     */
    public final void resetPhase() {
        this.phase = 0;
    }

    // Alternates between the two buffers and returns the one for the new phase.
    public final ConnectivityChecker flip() {
        if (this.phase == 0) {
            this.phase = 1;
            return this.getBufferD();
        } else {
            this.phase = 0;
            return this.getBufferA();
        }
    }

    public final void releaseBuffers() {
        if (this.bufferA != null) {
            this.bufferA.recycle();
        }

        this.bufferA = null;
        if (this.bufferB != null) {
            this.bufferB.recycle();
        }

        this.bufferB = null;
        if (this.bufferD != null) {
            this.bufferD.recycle();
        }

        this.bufferD = null;
        if (this.bufferC != null) {
            this.bufferC.recycle();
        }

        this.bufferC = null;
    }

    public BufferPair(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
