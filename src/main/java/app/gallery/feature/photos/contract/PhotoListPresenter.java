package app.gallery.feature.photos.contract;

/** Loads the gallery's photos for the list and answers its taps. */
public interface PhotoListPresenter {
    void loadData();

    void onItemClick(int position);
}
