package app.config.system.source;

/** Stand-in for the mediation SDK's ad-unit format. */
public enum AdSource {
    goodsList
}
