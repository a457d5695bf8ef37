package app.ads.sdk.adapter;

import app.ads.mediation.loader.MediationAdLoader;

/** The runner of the full-screen ads. */
public final class StringLookup extends AdRunner<MediationAdLoader> {
}
