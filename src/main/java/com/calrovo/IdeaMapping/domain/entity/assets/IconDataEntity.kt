/*
 * Holds the asset path of one icon as a plain value.
 */
package com.calrovo.IdeaMapping.domain.entity.assets

data class IconDataEntity(
    var icon_path: String,
)
