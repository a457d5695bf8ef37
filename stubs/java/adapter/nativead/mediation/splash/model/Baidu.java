package adapter.nativead.mediation.splash.model;

/** Stand-in for the mediation SDK's Baidu fallback network. */
public final class Baidu extends BaseAdLoader {
    public Baidu(String posId, String appId) {
        super(posId, appId);
    }
}
