/*
 * Accepts a request only when its count is above zero.
 */
package app.sticker

import app.common.lib.core.net.http.base.request.AbstractRequest

object PositiveCountFilter : (AbstractRequest) -> Boolean {

    override fun invoke(response: AbstractRequest): Boolean {
        return response.count > 0
    }
}
