/*
 * Mutable value holder for an inner and outer color, an active flag and an alpha.
 */
package com.calrovo.IdeaMapping.domain.entity.ui

data class ColorUiEntity(
    var innerColor: Int = 0,
    var outerColor: Int = 0,

    var colorActive: Boolean = false,
    var alpha: Float = 1f
)
