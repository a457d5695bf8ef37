package imaging.gl.core.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the library's group filter: its input goes to the first nodes (addNode), the
 * inner nodes (addLayer) pass it along, and what the last node (exchangeGender), which must be
 * attached to the group, gives back is the group's result.
 */
public class CacheEntry extends CacheManager {
    private final List<CacheManager> initial = new ArrayList<>();
    private final List<CacheManager> layers = new ArrayList<>();
    private CacheManager terminal;

    public void addNode(CacheManager filter) {
        initial.add(filter);
    }

    public void addLayer(CacheManager filter) {
        layers.add(filter);
    }

    public void exchangeGender(CacheManager filter) {
        terminal = filter;
    }

    @Override
    public void setup(int texture, imaging.gl.core.input.CacheManager child, boolean newData) {
        if (child == terminal) {
            setWidth(child.getWidth());
            setHeight(child.getHeight());
            deliver(texture, newData);
            return;
        }
        setWidth(child.getWidth());
        setHeight(child.getHeight());
        for (CacheManager filter : initial) {
            filter.setup(texture, this, newData);
        }
    }

    @Override
    public void release() {
        for (CacheManager filter : initial) filter.release();
        for (CacheManager filter : layers) filter.release();
        if (terminal != null) terminal.release();
    }
}
