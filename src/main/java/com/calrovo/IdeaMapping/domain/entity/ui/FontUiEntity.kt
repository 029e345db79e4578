/*
 * Mutable value holder for a font's path and name, an active flag, and separate paths for the
 * active and inactive states.
 */
package com.calrovo.IdeaMapping.domain.entity.ui

data class FontUiEntity(var fontPath:String = "",
                        var fontName:String = "",
                        var fontActive:Boolean = false,
                        var fontPathActive:String = "",
                        var fontPathInactive:String = "")
