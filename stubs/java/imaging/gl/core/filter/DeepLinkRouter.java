package imaging.gl.core.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the library's filter of several inputs: each registered node feeds one texture
 * unit (u_Texture0, u_Texture1, ...); the filter draws once every input has come, at the size of
 * input 0.
 */
public class DeepLinkRouter extends CacheManager {
    private final Map<imaging.gl.core.input.CacheManager, Integer> slots = new HashMap<>();
    private final int[] textures;
    private final boolean[] received;

    public DeepLinkRouter(int inputs) {
        textures = new int[inputs];
        received = new boolean[inputs];
        textureLocations = new int[inputs];
    }

    public void addNode(imaging.gl.core.input.CacheManager source, int index) {
        slots.put(source, index);
    }

    @Override
    public void setup(int texture, imaging.gl.core.input.CacheManager child, boolean newData) {
        Integer index = slots.get(child);
        if (index == null) {
            return;
        }
        textures[index] = texture;
        received[index] = true;
        if (index == 0) {
            setWidth(child.getWidth());
            setHeight(child.getHeight());
        }
        for (boolean got : received) {
            if (!got) {
                return;
            }
        }
        onComplete = textures[0];
        java.util.Arrays.fill(received, false);
        configure();
    }

    @Override
    public void applyUniforms() {
        for (int i = 0; i < textures.length; i++) {
            bindTexture(i, textures[i]);
        }
    }
}
