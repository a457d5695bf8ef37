package sdk.mediation.api.source;

/** Stand-in for the mediation SDK's request source. */
public enum SourceType {
    defaultSource
}
