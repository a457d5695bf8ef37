/*
 * Tells whether the device's Build.MANUFACTURER equals a Brand constant's name, ignoring case.
 */
package app.camera.common.module;

import android.os.Build;

/** The phone's maker. */
public final class DeviceModel {
    public enum Brand { HUAHAI }

    private DeviceModel() {
    }

    public static boolean isModel(Brand brand) {
        return brand.name().equalsIgnoreCase(Build.MANUFACTURER);
    }
}
