/*
 * Mutable icon holder in which iconPath is the only constructor argument without a default.
 */
package com.calrovo.IdeaMapping.domain.entity.ui

data class IconUiEntity(var iconPath:String,
                        var viewType:Int = 0,
                        var categoryName:String = "",
                        var alpha:Float = 1f)
