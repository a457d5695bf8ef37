package app.camera.widget.tab;

/** Stand-in for the tab layout library's listener (renamed in the first commit): a tab picked, by position, or picked again. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
