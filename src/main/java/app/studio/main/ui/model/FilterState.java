package app.studio.main.ui.model;

/** A layer's filter: type 0 a catalog filter at a strength (0..1), type 1 a cached effect; filterId 0 is none. */
public class FilterState {
    public int type;
    public int filterId;
    public float strength = 0.7f;
}
