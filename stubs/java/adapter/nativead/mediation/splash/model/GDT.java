package adapter.nativead.mediation.splash.model;

/** Stand-in for the mediation SDK's GDT fallback network. */
public final class GDT extends BaseAdLoader {
    public GDT(String posId, String appId) {
        super(posId, appId);
    }
}
