package app.ads.nativead2;

/** Stand-in for the mediation SDK's bound-ad event details. */
public class AdEventInfo {
}
