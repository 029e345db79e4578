/*
 * Holds a font's name with its regular, active and inactive asset paths.
 */
package com.calrovo.IdeaMapping.domain.entity.assets

data class FontDataEntity(
    var font_path: String,
    var font_name: String,
    var font_path_active: String,
    var font_path_inactive: String
)
