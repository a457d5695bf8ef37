package adapter.nativead.mediation.splash.model;

/** Stand-in for the mediation SDK's fallback ad networks: each carries the ids it was given. */
public abstract class BaseAdLoader implements IBaseAdLoader {
    private final String posId;
    private final String appId;

    protected BaseAdLoader(String posId, String appId) {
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
