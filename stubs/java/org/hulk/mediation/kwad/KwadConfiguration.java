package org.hulk.mediation.kwad;

/** Stand-in for the mediation SDK's Kwad network settings: the app supplies its account id. */
public abstract class KwadConfiguration {
    public abstract String getAppKey();
}
