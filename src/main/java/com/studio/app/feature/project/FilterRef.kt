package com.studio.app.feature.project

/** A filter a project or template uses, by its filter id. */
class FilterRef(val id: Int)
