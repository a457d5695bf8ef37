package app.cutout.guide;

import app.core.bridge.nav.AbstractRequest;
import app.cutout.edit.item.AdLoader;

/** The cutout panel of the editor: shown, a material chosen, committed or closed. */
public interface Photo {
    void close();

    void onShow();

    AbstractRequest currentRequest();

    void setRequest(AbstractRequest request);

    void onSelect(AdLoader item);

    void commit();
}
