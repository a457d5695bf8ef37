package photoeditor.core.editor.ui.layer;

import photoeditor.core.editor.ui.data.remote.bean.MaterialItem;

/** A layer of the photo editor: its title, material, and what was done to it (cache, filter, mask, state). */
public class LayerElement {
    public String title;
    public Object cache;
    public MaterialItem request;
    public Object filter;
    public Object mask;
    public Object state;
    public int status;

    public LayerElement(String title) {
        this.title = title;
    }

    /** A copy of the element as it stands, to put back later. */
    public LayerElement getFilter() {
        LayerElement copy = new LayerElement(title);
        copy.cache = cache;
        copy.request = request;
        copy.filter = filter;
        copy.mask = mask;
        copy.state = state;
        copy.status = status;
        return copy;
    }

    public void setRequest(MaterialItem request) {
        this.request = request;
    }
}
