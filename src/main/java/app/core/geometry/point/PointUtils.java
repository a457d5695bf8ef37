/*
 * Copies a vertex array into a new mutable list; null gives an empty list.
 */
package app.core.geometry.point;

import java.util.ArrayList;
import java.util.Arrays;

import app.gl.model.Vertex;

/**
 * Helpers for lists of curve points.
 */
public final class PointUtils {
    private PointUtils() {
    }

    public static ArrayList<Vertex> toPointList(Vertex[] points) {
        // Arrays.asList is fixed-size, so it is wrapped in an ArrayList that can grow.
        return points == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(points));
    }
}
