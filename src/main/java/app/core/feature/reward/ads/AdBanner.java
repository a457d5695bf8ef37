package app.core.feature.reward.ads;

import android.view.ViewGroup;

import adapter.nativead.mediation.base.controller.BaseAdController;

/** The banner ad a face-trick page shows in a container, until destroyed. */
public final class AdBanner {
    private final ViewGroup container;

    public AdBanner(ViewGroup container, BaseAdController<?> ad) {
        this.container = container;
        ad.attachTo(container);
    }

    public void destroy() {
        container.removeAllViews();
    }
}
