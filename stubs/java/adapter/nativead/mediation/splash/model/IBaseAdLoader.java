package adapter.nativead.mediation.splash.model;

/** Stand-in for the mediation SDK's fallback ad network: its placement and app ids. */
public interface IBaseAdLoader {
    String getPosId();

    String getAppId();
}
