/*
 * A second do-nothing singleton callback, behaving the same as NoOpCallback.
 */
package app.reward.ui

object NoOpCallbackAlt : () -> Unit {
    override fun invoke() {}
}
