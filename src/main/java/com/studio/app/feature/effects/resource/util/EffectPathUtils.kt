package com.studio.app.feature.effects.resource.util

import com.studio.app.feature.store.util.getDownloadFilePath
import lib.context.core.AppContextHolder
import java.io.File

object EffectPathUtils {
    const val EFFECT_TYPE = 1610000

    /** Where an effect zip downloaded from this url is kept. */
    @JvmStatic
    fun getLocalPath(url: String): String {
        val name = url.substringAfterLast('/').substringBeforeLast('.')
        return getDownloadFilePath(AppContextHolder.getContext(), EFFECT_TYPE) + File.separator + name + ".zip"
    }
}
