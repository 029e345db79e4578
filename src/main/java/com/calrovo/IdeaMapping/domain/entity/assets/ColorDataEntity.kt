/*
 * Holds one color as r, g and b channel values stored as strings.
 */
package com.calrovo.IdeaMapping.domain.entity.assets

data class ColorDataEntity(
    var r: String,
    var g: String,
    var b: String
)
