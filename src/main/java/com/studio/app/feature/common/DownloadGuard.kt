package com.studio.app.feature.common

import android.content.Context
import base.common.core.page.NetworkUtils

/** Holds material downloads back while the device has no network. */
class DownloadGuard {
    fun shouldSkip(context: Context): Boolean = !NetworkUtils.isNetworkAvailable(context)
}
