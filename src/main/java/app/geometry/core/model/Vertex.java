package app.geometry.core.model;

/**
 * Vertex of the points handed to BaseFragment.dispatch; its callers use no members of it.
 */
public class Vertex {
}
