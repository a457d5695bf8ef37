package photoeditor.core.editor.ui.data.remote.bean;

/** A material of the photo editor's background panel: its title, address (web or file), and whether it was fetched. */
public class MaterialItem {
    public final String title;
    public final String url;
    public boolean hasLoaded;

    public MaterialItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return url;
    }

    public void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }
}
