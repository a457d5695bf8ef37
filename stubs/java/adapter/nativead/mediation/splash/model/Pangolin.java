package adapter.nativead.mediation.splash.model;

/** Stand-in for the mediation SDK's Pangolin fallback network. */
public final class Pangolin extends BaseAdLoader {
    public Pangolin(String posId, String appId) {
        super(posId, appId);
    }
}
