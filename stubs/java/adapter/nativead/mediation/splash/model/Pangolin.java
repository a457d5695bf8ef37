package adapter.nativead.mediation.splash.model;

/** Stand-in for the mediation SDK's Pangolin fallback network: it carries the ids it was given. */
public final class Pangolin implements IBaseAdLoader {
    private final String posId;
    private final String appId;

    public Pangolin(String posId, String appId) {
        this.posId = posId;
        this.appId = appId;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public String getAppId() {
        return appId;
    }
}
