/*
 * Callback that receives the position of the newly selected item.
 */
package app.preview.callback;

public interface IndexListener {

    void onSelectedItem(int position);
}
