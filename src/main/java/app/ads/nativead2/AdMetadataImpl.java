/*
 * Serves AdMetadata values from a mutable Builder: each getter reads the builder's field at call
 * time through a static accessor, so later changes to the builder still show through metadata
 * already built. Ad count, preload and position are fixed at one, false and zero. Only
 * supportDeepLink has a chained setter; the other Builder fields are public and assigned directly.
 */
package app.ads.nativead2;

import androidx.annotation.Nullable;

import app.config.system.metadata.AdMetadata;
import app.config.system.source.AdSource;

/**
 * Implementation of the {@link AdMetadata} whose values come from a {@link Builder}.
 */
public class AdMetadataImpl implements AdMetadata {

    /**
     * Held by reference, not copied: every AdMetadataImpl built from the same builder reports the
     * same, current values.
     */
    public AdMetadataImpl.Builder builder;

    public AdMetadataImpl(Builder builder) {
        this.builder = builder;
    }

    @Override
    public boolean isSupportDeepLink() {
        return Builder.getSupportDeepLink(builder);
    }

    @Override
    public boolean isMuted() {
        return Builder.getMuted(builder);
    }

    @Nullable
    @Override
    public String getTitle() {
        return Builder.getTitle(builder);
    }

    @Override
    public long getStartTime() {
        return Builder.getStartTime(builder);
    }

    @Override
    public long getExpireTime() {
        return Builder.getExpireTime(builder);
    }

    @Override
    public AdSource getFormat() {
        return Builder.getFormat(builder);
    }

    @Override
    public int getAdCount() {
        return 1;
    }

    @Override
    public boolean isPreload() {
        return false;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    /**
     * Field defaults apply until assigned: times are 0, muted and supportDeepLink are false, and
     * title is null.
     */
    public static final class Builder {
        public AdSource format;
        public long startTime;
        public long expireTime;
        public boolean muted;
        public boolean supportDeepLink;
        @Nullable
        public String title;

        /**
         * Only the format is taken here, so a builder that is built straight away gives metadata
         * with zero start and expire times.
         */
        public Builder(AdSource adFormat) {
            this.format = adFormat;
        }

        /**
         * The static accessors read the given builder's fields directly and do not check for a
         * null builder.
         */
        public static boolean getMuted(Builder builder) {
            return builder.muted;
        }

        public static boolean getSupportDeepLink(Builder builder) {
            return builder.supportDeepLink;
        }

        public static long getStartTime(Builder builder) {
            return builder.startTime;
        }

        public static AdSource getFormat(Builder builder) {
            return builder.format;
        }

        public static long getExpireTime(Builder builder) {
            return builder.expireTime;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        /**
         * Returns the same builder so calls can be chained, as in new
         * Builder(format).setSupportDeepLink(true).build().
         */
        public final Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        /**
         * Each call creates a new metadata object that wraps this same builder.
         */
        public final AdMetadataImpl build() {
            return new AdMetadataImpl(this);
        }
    }
}
