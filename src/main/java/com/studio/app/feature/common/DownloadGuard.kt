package com.studio.app.feature.common

import android.content.Context
import android.net.ConnectivityManager

/** Holds material downloads back while the device has no network. */
class DownloadGuard {
    @Suppress("DEPRECATION")
    fun shouldSkip(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected != true
    }
}
