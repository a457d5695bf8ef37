package app.ads.nativead2;

/** Stand-in for the mediation SDK's ad data. */
public class AdData {
}
