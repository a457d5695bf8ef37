package adapter.nativead.mediation.splash.model;

/** Stand-in for the mediation SDK's Kwad fallback network. */
public final class Kwad extends BaseAdLoader {
    public Kwad(String posId, String appId) {
        super(posId, appId);
    }
}
