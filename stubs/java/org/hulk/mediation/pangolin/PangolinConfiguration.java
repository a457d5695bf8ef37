package org.hulk.mediation.pangolin;

/** Stand-in for the mediation SDK's Pangolin network settings: the app supplies its account id. */
public abstract class PangolinConfiguration {
    public abstract String getAppKey();
}
