package app.common.gl.cache;

import imaging.core.pipeline.RenderSession;
import imaging.core.pipeline.input.AbstractRequest;

/**
 * An offscreen frame of a fixed size: prepare gives the session a surface of that size, draw runs
 * every source attached to the session through its filters at that size.
 */
public final class CacheEntry {
    public final int width;
    public final int height;
    public RenderSession session;

    public CacheEntry(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void prepare(RenderSession session) {
        this.session = session;
        if (session != null) {
            session.useSurface(width, height);
        }
    }

    public void draw() {
        if (session == null) {
            return;
        }
        for (AbstractRequest source : session.getSources()) {
            source.process(width, height);
        }
    }

    public void release() {
        session = null;
    }
}
