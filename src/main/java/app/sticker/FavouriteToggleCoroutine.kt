/*
 * Sends a template's favourite flag to the repository's collect update, passing a fixed first
 * argument.
 */
package app.sticker

import app.cutout.template.repository.CutoutTemplateRepository

class FavouriteToggleCoroutine(
    private val templateId: String,
    private val isFavourite: Boolean
) {

    /**
     * Throws NumberFormatException when templateId is not an integer string.
     */
    fun toggle() =
        CutoutTemplateRepository.updateCollect(
            3,
            templateId.toInt(),
            isFavourite
        )
}
