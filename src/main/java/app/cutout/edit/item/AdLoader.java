package app.cutout.edit.item;

import app.core.bridge.nav.AbstractRequest;

/** An item of the cutout panel's list: the material it offers. */
public class AdLoader {
    public final AbstractRequest request;

    public AdLoader(AbstractRequest request) {
        this.request = request;
    }
}
