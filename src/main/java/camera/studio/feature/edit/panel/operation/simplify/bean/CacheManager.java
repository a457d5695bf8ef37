/*
 * Mutable row model. type picks which of title, image or filterParams the row uses, and checked
 * records whether the row is selected.
 */
package camera.studio.feature.edit.panel.operation.simplify.bean;

import camera.studio.feature.edit.filter.FilterParams;
import camera.studio.feature.edit.image.model.ImageItem;

/**
 * A row of the simplify panel: type 1 a filter, 2 a picture, 3 the row that adds one.
 */
public class CacheManager {
    public int type;
    public String title;
    /**
     * The fields are public besides their getters, and nothing checks that the payload matching
     * type is non-null.
     */
    public ImageItem image;
    public FilterParams filterParams;
    public boolean checked;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public ImageItem getImage() {
        return image;
    }

    public FilterParams getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(FilterParams filterParams) {
        this.filterParams = filterParams;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
