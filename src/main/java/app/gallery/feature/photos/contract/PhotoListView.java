package app.gallery.feature.photos.contract;

import java.util.ArrayList;

import app.gallery.feature.photos.model.AdSlot;
import app.ui.widget.list.mvp.BaseView;

/** The gallery's photo list: shows the photos, hands a picked path back or opens the viewer. */
public interface PhotoListView extends BaseView {
    void setItems(ArrayList<AdSlot> items);

    void openPath(String path);

    void openItem(ArrayList<AdSlot> items, int position);
}
