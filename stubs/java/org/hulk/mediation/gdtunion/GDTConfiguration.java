package org.hulk.mediation.gdtunion;

/** Stand-in for the mediation SDK's GDT network settings: the app supplies its account id. */
public abstract class GDTConfiguration {
    public abstract String getAppKey();
}
