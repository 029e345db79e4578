/*
 * Holds an id and two integer margins, each defaulting to zero.
 */
package com.calrovo.IdeaMapping.domain.entity.ui

data class MoveNodeEntity(
    var id: Int = 0,
    var leftMargin: Int = 0,
    var topMargin: Int = 0,
)
