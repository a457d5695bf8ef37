/*
 * Built on the application context of whatever context is passed. Returns the Android ID from
 * secure settings, or an empty string when that is null.
 */
package com.filter.camera.common.device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** The device's identity as the page reports send it. */
class DeviceInfo private constructor(private val context: Context) {
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    companion object {
        @JvmStatic
        fun getAppContext(context: Context): DeviceInfo = DeviceInfo(context.applicationContext)
    }
}
