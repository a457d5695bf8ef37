package app.ads.mediation.loader;

import guard.runtime.system.text.StringDecoder;
import java.util.Objects;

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
            Objects.requireNonNull(placementId, StringDecoder.decode("")),
            Objects.requireNonNull(switchConfig, StringDecoder.decode("")),
            Objects.requireNonNull(targetAdNetwork, StringDecoder.decode("")),
            lifetime,
            refreshInterval
    );
  }
}
