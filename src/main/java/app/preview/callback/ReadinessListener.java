/*
 * A single query that lets a caller check whether loading has finished.
 */
package app.preview.callback;

public interface ReadinessListener {

    boolean isLoaded();
}
