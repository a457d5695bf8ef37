package app.ads.nativead.loader.controller;

import app.ads.nativead.loader.AdListener;

/** The listener of a splash ad: the ad events plus a skip. */
public interface SplashAdListenerHolder extends AdListener {
    void onAdSkipped();
}
