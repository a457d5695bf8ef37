package org.hulk.mediation.gromore;

/** Stand-in for the mediation SDK's GroMore network settings: the app supplies its account id. */
public abstract class GroMoreConfiguration {
    public abstract String getAppId();
}
