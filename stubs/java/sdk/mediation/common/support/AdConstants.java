package sdk.mediation.common.support;

/** Stand-in for the interstitial SDK's constants: the platform name its loaders are built for. */
public final class AdConstants {
    public static final String PLATFORM = "mediation";

    private AdConstants() {
    }
}
