/*
 * The kinds a template resource names in its type field, matched by name ignoring case.
 */
package com.studio.app.feature.store.bean.model.material

enum class TemplateType { STICKER, EFFECTS, MASK }
