package app.ads.nativead2;

/** A loaded native ad, as the ad loaders hand it to the views that show it. */
public class AdContainer {
}
