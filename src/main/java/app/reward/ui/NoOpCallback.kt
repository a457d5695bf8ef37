/*
 * Singleton callback that does nothing, for places that require a () -> Unit.
 */
package app.reward.ui

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
