package sdk.provider.bridge;

/** Stand-in for the SDK's navigation-provider type that the app's bridge implements. */
public interface NavigationProvider {
}
