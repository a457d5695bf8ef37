package com.bramerel.edit.free.pid;

import lib.prefs.base.PrefsReader;

/**
 * The native-ad limits of the cloud settings (cloud_config.prop), one field a key; NativeAdConfig
 * reads the fields named PICK_U_NAD_ by reflection. Type 107 is the returning user's native ad.
 */
public class PickCloudAdProp {
    private static final String FILE = "cloud_config.prop";

    public String PICK_U_NAD_107_SHOW_MAX_NUM = PrefsReader.getString(FILE, "PICK_U_NAD_107_SHOW_MAX_NUM", null);
    public String PICK_U_NAD_107_REQUEST_INTERVAL = PrefsReader.getString(FILE, "PICK_U_NAD_107_REQUEST_INTERVAL", null);
}
