package app.ads.mediation.loader;

import framework.common.cache.codec.StringDecoder;
import common.util.base.Preconditions2;

import app.ads.nativead.loader.AdConfig;

/**
 * Configuration for an ad mediation request.
 *
 * This class extends AdConfig and adds no additional parameters.
 */
public final class AdRequestConfig extends AdConfig {
  /**
   * Constructor.
   *
   * @param placementId The ad placement ID.
   * @param switchConfig The ad switch configuration.
   * @param targetAdNetwork The target ad network.
   * @param lifetime The ad lifetime.
   * @param refreshInterval The ad refresh interval.
   */
  public AdRequestConfig(
          final String placementId,
          final String switchConfig,
          final String targetAdNetwork,
          final long lifetime,
          final Long refreshInterval
  ) {
    super(
            Preconditions2.checkNotNull(placementId, StringDecoder.decode("")),
            Preconditions2.checkNotNull(switchConfig, StringDecoder.decode("")),
            Preconditions2.checkNotNull(targetAdNetwork, StringDecoder.decode("")),
            lifetime,
            refreshInterval
    );
  }
}
