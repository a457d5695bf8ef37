package app.gallery.feature.photos.picker;

/** Holds the picker the gallery was opened with; none when it was opened just to look. */
public final class PhotoPickerManager {
    public static final PhotoPickerManager instance = new PhotoPickerManager();

    private PhotoPicker picker;

    private PhotoPickerManager() {
    }

    public PhotoPicker getInstance() {
        return picker;
    }

    public void setInstance(PhotoPicker picker) {
        this.picker = picker;
    }
}
