/*
 * Declares three no-argument notifications: select, clear and show.
 */
package app.album.ui.select;

public interface AlbumItemCallback {
    void onSelect();

    void onClear();

    void onShow();
}
