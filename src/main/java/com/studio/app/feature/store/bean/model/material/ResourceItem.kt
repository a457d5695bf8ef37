package com.studio.app.feature.store.bean.model.material

/** A store resource: a template, sticker, effect or mask zip, or (isPermanent) a built-in filter id. */
class ResourceItem(val id: String, val isPermanent: Boolean = false) {
    var url: String = ""
    var md5: String? = null
    var path: String = ""
    var type: TemplateType? = null
    var done: Boolean = false
}
