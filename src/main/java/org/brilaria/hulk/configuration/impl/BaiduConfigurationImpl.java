/*
 * Supplies the app key that BaiduConfiguration asks for, taken on each call from
 * StringDecoder.items.
 */
package org.brilaria.hulk.configuration.impl;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.hulk.mediation.baidu.BaiduConfiguration;

import guard.runtime.system.text.StringDecoder;

@Keep
public class BaiduConfigurationImpl extends BaiduConfiguration {

    @NonNull
    @CheckResult
    @Override
    public String getAppKey() {
        // This class stores no copy of the key, so every call decodes it again.
        return StringDecoder.items("");
    }
}
