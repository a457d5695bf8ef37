package imaging.gl.core.input;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the node-graph GPU filter library that the first commit uses under a made-up name:
 * a node that renders into a texture of its size and hands the texture to each node attached to
 * it.
 */
public abstract class CacheManager {
    private final List<imaging.gl.core.filter.CacheManager> targets = new ArrayList<>();
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void attach(imaging.gl.core.filter.CacheManager target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public void detach(imaging.gl.core.filter.CacheManager target) {
        targets.remove(target);
    }

    public List<imaging.gl.core.filter.CacheManager> getTargets() {
        return targets;
    }

    /** Hands a texture of this node's size on to every attached node. */
    protected void deliver(int texture, boolean newData) {
        for (imaging.gl.core.filter.CacheManager target : new ArrayList<>(targets)) {
            target.setup(texture, this, newData);
        }
    }
}
