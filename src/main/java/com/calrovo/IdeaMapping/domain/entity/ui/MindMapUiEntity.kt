/*
 * Mutable value holder for one mind map: position and view type, date and time strings, separate
 * date and time parts, a sumSeconds count, an image path and its nodes.
 */
package com.calrovo.IdeaMapping.domain.entity.ui

/**
 * Each instance gets its own new default nodesList, but copy() shares the same list, so node edits
 * show through both copies.
 */
data class MindMapUiEntity(
    var position                    : Int    = 0,
    var viewType                    : Int    = 0,
    var dateForViewType             : String = "",
    var date                        : String = "",
    var time                        : String = "",
    var name                        : String = "",
    var year                        : Int    = 0,
    var month                       : Int    = 0,
    var week                        : Int    = 0,
    var day                         : Int    = 0,
    var hour                        : Int    = 0,
    var minute                      : Int    = 0,
    var sumSeconds                  : Int    = 0,
    var imagePath                   : String = "",
    var nodesList                   : MutableList<NodeUiEntity> = arrayListOf<NodeUiEntity>()
)
