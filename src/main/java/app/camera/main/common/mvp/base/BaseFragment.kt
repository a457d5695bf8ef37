package app.camera.main.common.mvp.base

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The logic half of a page: its screen (host) shows it; the work it launches runs on the main
 * thread and is cancelled by release().
 */
abstract class BaseFragment : CoroutineScope {
    /** The screen that shows the page. */
    interface Host {
        val context: Context?

        fun showLoading()

        fun dismissLoading()
    }

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    var host: Host? = null

    open fun onResume() {
    }

    open fun onPause() {
    }

    open fun release() {
        job.cancel()
        host = null
    }
}
