/*
 * Supplies the strategy URL that StrategyConfiguration asks for, taken on each call from
 * StringDecoder.items.
 */
package org.brilaria.hulk.configuration.impl;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import guard.runtime.system.text.StringDecoder;

import app.config.system.strategy.StrategyConfiguration;

@Keep
public class DefaultConfigurationImpl extends StrategyConfiguration {

    @NonNull
    @CheckResult
    @Override
    public String getStrategyUrl() {
        // This class keeps no field, so every call decodes the URL again.
        return StringDecoder.items("");
    }
}
