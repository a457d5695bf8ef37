package app.ui.widget.list;

/**
 * NONE stands for the absence of the other states.
 */
public enum LoadState {
    // When data is loading
    LOADING,
    // When data is empty
    NO_DATA,
    // When network error
    NET_ERROR,
    // When all of data loaded
    COMPLETE,
    // No state
    NONE
}
