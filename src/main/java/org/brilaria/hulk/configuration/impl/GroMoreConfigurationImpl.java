/*
 * Supplies the app id that GroMoreConfiguration asks for, taken on each call from
 * StringDecoder.items.
 */
package org.brilaria.hulk.configuration.impl;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.hulk.mediation.gromore.GroMoreConfiguration;

import guard.runtime.system.text.StringDecoder;

@Keep
public class GroMoreConfigurationImpl extends GroMoreConfiguration {


    @NonNull
    @CheckResult
    @Override
    public String getAppId() {
        // This class stores no copy of the id, so every call decodes it again.
        return StringDecoder.items("");
    }
}
