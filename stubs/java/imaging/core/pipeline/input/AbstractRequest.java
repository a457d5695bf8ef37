package imaging.core.pipeline.input;

import java.util.ArrayList;
import java.util.List;

import imaging.core.pipeline.filter.PEffection;

/**
 * Stand-in for the pipeline library's source: gives a texture to each filter linked to it.
 */
public abstract class AbstractRequest {
    private final List<PEffection> targets = new ArrayList<>();

    public void addTarget(PEffection filter) {
        if (!targets.contains(filter)) {
            targets.add(filter);
        }
    }

    public void removeTarget(PEffection filter) {
        targets.remove(filter);
    }

    protected abstract int obtainTexture();

    /**
     * Runs every linked filter on this source at the given output size.
     */
    public void process(int width, int height) {
        int texture = obtainTexture();
        for (PEffection filter : new ArrayList<>(targets)) {
            filter.process(texture, width, height);
        }
    }

    public abstract void release();
}
