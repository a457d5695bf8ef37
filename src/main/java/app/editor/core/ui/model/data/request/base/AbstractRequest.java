package app.editor.core.ui.model.data.request.base;

/** A cutout template of the template sub-page: its key, whether it is VIP-locked, selected or loading. */
public class AbstractRequest {
    public final String key;
    public final boolean locked;
    public boolean selected;
    public boolean loading;

    public AbstractRequest(String key, boolean locked) {
        this.key = key;
        this.locked = locked;
    }

    public String getKey() {
        return key;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
