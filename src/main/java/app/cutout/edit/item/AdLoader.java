package app.cutout.edit.item;

import app.core.bridge.nav.AbstractRequest;

/** An item of the cutout panel's list: the material it offers, its name and where its picture downloads from. */
public class AdLoader {
    public final AbstractRequest request;
    public final String name;
    public final String url;

    public AdLoader(AbstractRequest request) {
        this(request, null, null);
    }

    public AdLoader(AbstractRequest request, String name, String url) {
        this.request = request;
        this.name = name;
        this.url = url;
    }
}
