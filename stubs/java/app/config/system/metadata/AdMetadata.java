package app.config.system.metadata;

import app.config.system.source.AdSource;

/** Stand-in for the mediation SDK's ad-unit settings. */
public interface AdMetadata {
    boolean isSupportDeepLink();

    boolean isMuted();

    String getTitle();

    long getStartTime();

    long getExpireTime();

    AdSource getFormat();

    int getAdCount();

    boolean isPreload();

    int getPosition();
}
