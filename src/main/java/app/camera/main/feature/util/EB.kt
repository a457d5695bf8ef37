package app.camera.main.feature.util

import org.greenrobot.eventbus.EventBus

/** The app's event bus: events carry a code and their data; subscribers hear them on the main thread. */
object EB {
    /** A code with its data (4: a saved picture's shown path and its copy without watermark). */
    class Event<T>(val code: Int, val data: T)

    interface Subscriber {
        fun onEventMainThread(event: Event<*>)
    }

    @JvmStatic
    fun register(subscriber: Subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Subscriber) {
        EventBus.getDefault().unregister(subscriber)
    }

    @JvmStatic
    fun post(event: Event<*>) {
        EventBus.getDefault().post(event)
    }
}
