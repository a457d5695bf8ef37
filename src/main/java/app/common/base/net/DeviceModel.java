package app.common.base.net;

import lib.prefs.base.PrefsReader;

/** Hosts a device build may bring: device_model.prop among the settings files. */
public final class DeviceModel {
    private DeviceModel() {
    }

    private static final DeviceInfo INFO = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INFO;
    }

    public static final class DeviceInfo {
        public String getString(String key) {
            return PrefsReader.getString("device_model.prop", key, null);
        }
    }
}
