/*
 * Holds one id and loads its template page through the repository, returning the ApiResult
 * unchanged.
 */
package app.sticker

import app.cutout.template.repository.CutoutTemplateRepository
import app.common.lib.core.net.http.base.request.AbstractRequest
import app.net.util.ApiResult

class ResDataCoroutine(
    private val id: String
) {

    fun load(): ApiResult<AbstractRequest> {
        return CutoutTemplateRepository.parseTemplatePage(id)
    }
}
