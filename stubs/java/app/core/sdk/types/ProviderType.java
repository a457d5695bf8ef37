package app.core.sdk.types;

/** Stand-in for the mediation SDK's kinds of ad-unit settings providers. */
public enum ProviderType {
    goodsList,
    isPermanent
}
