package adapter.nativead.mediation.splash.model;

/** Stand-in for the mediation SDK's per-ad settings: the fallback network it was loaded with. */
public final class MediationAdConfiguration {
    private final IBaseAdLoader thirdPartyAdLoader;

    public MediationAdConfiguration(IBaseAdLoader thirdPartyAdLoader) {
        this.thirdPartyAdLoader = thirdPartyAdLoader;
    }

    public IBaseAdLoader getThirdPartyAdLoader() {
        return thirdPartyAdLoader;
    }
}
