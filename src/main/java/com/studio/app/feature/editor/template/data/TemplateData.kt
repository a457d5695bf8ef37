package com.studio.app.feature.editor.template.data

import com.studio.app.feature.project.FilterRef
import com.studio.app.feature.store.bean.model.material.ResourceItem

/** A parsed template: its main content, its layers and whether all its resources are in place. */
class TemplateData(val content: Content, val list: List<Layer>?, val done: Boolean) {
    var template: ResourceItem? = null

    class Group(val items: List<FilterRef>?)

    class Content(val handler: ResourceItem?, val items: List<FilterRef>?, val groups: List<Group>?)

    class Layer(val items: List<FilterRef>?, val extras: List<Group>?, val task: ResourceItem?)
}
