/*
 * Declares a container contract for AdSlot items: add, remove, bulk set with a position and
 * filter, emptiness, size, reset and clear.
 */
package app.gallery.feature.photos.guide;

import java.util.ArrayList;

import app.gallery.feature.photos.model.AdSlot;

public interface BaseFragment {
    void open();

    void add(AdSlot item);

    void setItems(ArrayList<AdSlot> array, int position, String filter);


    boolean isEmpty();

    void remove(AdSlot item);

    void reset();

    void clear();


    int size();
}
