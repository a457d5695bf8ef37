/*
 * Lazily created singleton that reads native ad limits from PickCloudAdProp fields prefixed
 * "PICK_U_NAD_"; for example, getMaxShowNum(3) reads PICK_U_NAD_3_SHOW_MAX_NUM.
 */
package app.ad.util;

import com.bramerel.edit.free.pid.PickCloudAdProp;

public class NativeAdConfig extends AbstractRequest {

    public static volatile NativeAdConfig instance = null;

    public NativeAdConfig() {
        super(PickCloudAdProp.class, "PICK_U_NAD_");
    }

    public static NativeAdConfig getInstance() {
        if (instance == null) {
            synchronized (NativeAdConfig.class) {
                if (instance == null) {
                    instance = new NativeAdConfig();
                }
            }
        }
        return instance;
    }

    public int getMaxShowNum(int type) {
        String key = type + "_SHOW_MAX_NUM";
        int defaultValue = 99;
        int value = getInt(key, defaultValue);
        // Missing or negative values fall back to 99.
        return value < 0 ? defaultValue : value;
    }

    public long getRequestIntervalMillis(int type) {
        String key = type + "_REQUEST_INTERVAL";
        int defaultValueSecond = 1800;
        // A missing value yields 0 ms; only a negative one uses 1800 s, returned as 1,800,000 ms.
        int second = getInt(key, 0);
        if (second < 0) {
            second = defaultValueSecond;
        }
        return second * 1000L;
    }
}
