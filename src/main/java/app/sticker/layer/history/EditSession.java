/*
 * Builds the ordered presenter list for the editor from two sources: presenters registered earlier
 * in a map keyed by session, and presenters the layer factory creates for each drawable in the
 * sticker view's layer list. The base presenter comes first. When the background is enabled, the
 * lock and background presenters follow, looked up by the sessions the image edit view returns.
 * Then come the layer entries, with each group's mask placed right after its group.
 */
package app.sticker.layer.history;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sticker.StickerView;
import app.paint.brush.BaseImageDrawable;
import app.paint.brush.LayerGroup;
import app.paint.brush.MaskImageDrawable;
import app.sticker.layer.editor.context.EditorContext;
import app.ui.presenter.BasePresenter;
import app.ui.presenter.Presenter;
import app.ui.session.Session;

public class EditSession {
    /**
     * Reused across builds: buildPresenters clears and refills this same list, so a list returned
     * earlier changes on the next build.
     */
    public List<Presenter> presenters;
    public ImageEditView imageEditView;
    /**
     * Filled by addPresenter and read by buildPresenters and getPresenter, so a presenter must be
     * added before a build can include it.
     */
    public Map<Session, Presenter> presenterMap = new HashMap<>();
    public EditorContext cacheManager;
    public LayerFactory layerFactory;

    public EditSession(EditorContext cacheManager, ImageEditView imageEditView, LayerFactory layerFactory) {
        this.cacheManager = cacheManager;
        this.imageEditView = imageEditView;
        this.layerFactory = layerFactory;
    }


    public void addPresenter(Presenter presenter) {
        // Presenters without a session are ignored because the session is the key; a later
        // presenter with an equal session replaces the earlier one.
        if (presenter != null && presenter.getSession() != null) {
            presenterMap.put(presenter.getSession(), presenter);
        }
    }


    public List<Presenter> buildPresenters() {
        boolean isBgEnable = cacheManager.isBackgroundEnabled();
        StickerView view = cacheManager.getEditor().getStickerLayout().getStickerView();
        if (presenters == null) {
            presenters = new ArrayList<Presenter>();
        }
        presenters.clear();

        Session baseRequest = imageEditView.getBaseRequest();
        Presenter basePresenter = presenterMap.get(baseRequest);
        // The base entry is added even when no presenter is registered for that session, so the
        // first element can be null.
        presenters.add(basePresenter);

        if (isBgEnable) {
            Session lockRequest = imageEditView.isLocked();
            Presenter lockPresenter = presenterMap.get(lockRequest);
            presenters.add(lockPresenter);

            if (view.getBackgroundLayerMask() != null) {
                Session bgRequest = imageEditView.getBackgroundRequest();
                Presenter presenter = presenterMap.get(bgRequest);
                if (presenter != null) {
                    // The background presenter copies the lock presenter's session id and counter
                    // only when a lock presenter with a session exists; otherwise it is added
                    // unchanged.
                    if (presenter instanceof BasePresenter
                            && lockPresenter != null
                            && lockPresenter.getSession() != null) {
                        ((BasePresenter) presenter).setState(lockPresenter.getSession().id);
                        ((BasePresenter) presenter).setDragOffset(lockPresenter.getSession().counter);
                    }
                    presenters.add(presenter);
                }
            }
        }

        List<BaseImageDrawable> layersList = view.getLayersList();
        if (layersList != null) {
            for (BaseImageDrawable bid : layersList) {
                if (bid == null || bid.getLayerElement() == null) {
                    continue;
                }
                // Elements whose type is 6 get no presenter.
                if (bid.getLayerElement().type == 6) {
                    continue;
                }
                if (bid instanceof LayerGroup) {
                    LayerGroup group = (LayerGroup) bid;
                    // Hidden groups are skipped unless ImageEditView.isAvailable() returns true,
                    // and a skipped group also drops its mask.
                    if (group.isHidden() && !ImageEditView.isAvailable()) {
                        continue;
                    }
                    Presenter groupPresenter = layerFactory.createPresenter(bid);
                    if (groupPresenter != null) {
                        presenters.add(groupPresenter);
                    }

                    MaskImageDrawable mask = group.getMaskLayer();
                    if (mask != null) {
                        BasePresenter maskPresenter = layerFactory.createPresenter(mask);
                        if (maskPresenter != null) {
                            // The mask copies its group session's id and counter, but it is still
                            // added without that state when the factory made no group presenter.
                            if (groupPresenter != null
                                    && groupPresenter.getSession() != null) {
                                maskPresenter.setState(groupPresenter.getSession().id);
                                maskPresenter.setDragOffset(groupPresenter.getSession().counter);
                            }
                            presenters.add(maskPresenter);
                        }
                    }
                } else {
                    BasePresenter presenter = layerFactory.createPresenter(bid);
                    if (presenter != null) {
                        presenters.add(presenter);
                    }
                }
            }
        }
        return presenters;
    }


    public Presenter getPresenter(Session request) {
        return presenterMap.get(request);
    }

    /**
     * Returns 0 in every case.
     */
    public int getVersion() {
        return 0;
    }
}
