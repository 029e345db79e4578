/*
 * Holds one node's state as a mutable data class in which every property has a default, so an
 * instance can be built with no arguments and then set field by field.
 */
package com.calrovo.IdeaMapping.domain.entity.ui

import java.util.Calendar

/**
 * copy() is shallow, so a copy shares the original's arrowTo list and Calendar, while each
 * construction that relies on the defaults gets its own new list because default values are
 * evaluated per call.
 */
data class NodeUiEntity(
    var id: Int = 0,
    var active: Boolean = false,
    var textActive: Boolean = false,
    var leftMargin: Int = 0,
    var topMargin: Int = 0,
    var title: String = "Name",
    var description: String = "",
    var descriptionVisible: Boolean = false,
    var textEnabled : Boolean = false,
    var date: String = "",
    var color: Int = 0,
    var iconPath: String = "",
    var fontPath: String = "",
    var defaultFontPath: String = "",
    var imagePath: String = "",
    var arrowTo: MutableList<Int> = mutableListOf(),
    var parentNodeId: Int = 0,
    var tooltipsVisible: Boolean = false,
    var titleFocused: Boolean = true,
    var descriptionFocused: Boolean = false,
    var clickedIconPosition: Int = 0,
    var clickedColorPosition: Int = 0,
    var clickedFontPosition: Int = 0,
    var selectedCalendar: Calendar? = null,
    var viewType: Int = 0,
    var startNodeId: String = "",
    var endNodeId: String = "",
    var bind: Boolean = false,
    var idForLayout: String = "",
    var dot1Id: String = "",
    var dot2Id: String = "",
    var line1Id: String = "",
    var line2Id: String = "",
    var line3Id: String = "",
    var line4Id: String = ""
)
