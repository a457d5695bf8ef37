/*
 * A single-method callback that hands one value of type T to onValue.
 */
package app.ui.widget.list.callback;

public interface ValueCallback<T> {
    void onValue(T value);
}
