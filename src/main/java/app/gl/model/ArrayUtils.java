/*
 * Maps an array of vertices through a transform into a new list of the same length and order.
 */
package app.gl.model;

import java.util.ArrayList;
import java.util.List;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Each vertex through the holder, in order.
     */
    public static List<Vertex> convert(Vertex[] vertices, BufferHolder holder) {
        // Presized to the input length, since exactly one vertex is added per input.
        List<Vertex> out = new ArrayList<>(vertices.length);
        for (Vertex vertex : vertices) {
            out.add(holder.apply(vertex));
        }
        return out;
    }
}
