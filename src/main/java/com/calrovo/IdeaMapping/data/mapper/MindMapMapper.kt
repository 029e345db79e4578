/*
 * Turns a stored mind map record into the mind map object the screens use, tagged with the list
 * position passed in by the caller. Top-level fields are copied one to one, and display date and
 * time strings are built from the stored numbers. Each stored node then becomes a NodeUiEntity,
 * with fixed fallbacks for a null node or null fields, and is appended in the same order to
 * nodesList. The mapper keeps no state between calls, so one instance can convert any number of
 * maps.
 */
package com.calrovo.IdeaMapping.data.mapper

import com.calrovo.IdeaMapping.domain.entity.db.MindMapDbEntity
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.NodeUiEntity
import com.calrovo.IdeaMapping.utils.toPatternString

import java.util.Calendar

class MindMapMapper {
    /**
     * The result's position is the caller's index and is not read from the record. A fresh
     * MindMapUiEntity is built on every call, so the returned object is never one handed out
     * earlier.
     */
    fun convertMindMapRealmToMindMapUi(inputMindMap: MindMapDbEntity, position: Int): MindMapUiEntity {
        val outputMindMap = MindMapUiEntity()

        outputMindMap.position = position
        outputMindMap.name = inputMindMap.name
        outputMindMap.year = inputMindMap.year
        outputMindMap.month = inputMindMap.month
        outputMindMap.week = inputMindMap.week
        outputMindMap.day = inputMindMap.day
        outputMindMap.hour = inputMindMap.hour
        outputMindMap.minute = inputMindMap.minute
        outputMindMap.sumSeconds = inputMindMap.sumSeconds
        outputMindMap.imagePath = inputMindMap.imagePath

        // Builds day.month.year; the month gets 1 added before formatting, so a stored 0 shows as
        // 1, the way Calendar counts months from zero.
        outputMindMap.date = toPatternString(outputMindMap.day) + "." +
                toPatternString(outputMindMap.month + 1) + "." + outputMindMap.year

        // Hours and minutes joined with a colon, for example hour 9 and minute 30 give the two
        // formatted parts around ":".
        outputMindMap.time = toPatternString(outputMindMap.hour) + ":" +
                toPatternString(outputMindMap.minute)

        val size = inputMindMap.nodes.size
        // A null entry in nodes still yields a node filled wholly with fallbacks, so nodesList
        // grows by exactly nodes.size.
        for (index in 0 until size) {
            val outputMindMapNode = NodeUiEntity()

            outputMindMapNode.id = inputMindMap.nodes[index]?.id ?: 0
            outputMindMapNode.leftMargin = inputMindMap.nodes[index]?.leftMargin ?: 0
            outputMindMapNode.topMargin = inputMindMap.nodes[index]?.topMargin ?: 0
            outputMindMapNode.title =inputMindMap.nodes[index]?.title ?: ""
            outputMindMapNode.description = inputMindMap.nodes[index]?.description ?: ""
            outputMindMapNode.textEnabled = inputMindMap.nodes[index]?.textEnabled ?: false
            outputMindMapNode.imagePath = inputMindMap.nodes[index]?.imagePath ?: ""
            outputMindMapNode.iconPath = inputMindMap.nodes[index]?.iconPath ?: ""
            outputMindMapNode.fontPath = inputMindMap.nodes[index]?.fontPath ?: ""
            outputMindMapNode.date = inputMindMap.nodes[index]?.date ?: ""
            outputMindMapNode.color = inputMindMap.nodes[index]?.color ?: 0
            outputMindMapNode.parentNodeId = inputMindMap.nodes[index]?.parentNodeId  ?: 0
            // The fallbacks 1, 10 and 8 for the clicked icon, color and font positions apply only
            // when the node or that field is null.
            outputMindMapNode.clickedIconPosition = inputMindMap.nodes[index]?.clickedIconPosition  ?: 1
            outputMindMapNode.clickedColorPosition = inputMindMap.nodes[index]?.clickedColorPosition  ?: 10
            outputMindMapNode.clickedFontPosition = inputMindMap.nodes[index]?.clickedFontPosition  ?: 8
            outputMindMapNode.descriptionVisible = inputMindMap.nodes[index]?.descriptionVisible ?: false
            outputMindMapNode.viewType = inputMindMap.nodes[index]?.viewType?: 0

            outputMindMapNode.startNodeId = inputMindMap.nodes[index]?.startNodeId ?: ""
            outputMindMapNode.endNodeId = inputMindMap.nodes[index]?.endNodeId ?: ""
            outputMindMapNode.bind = inputMindMap.nodes[index]?.bind ?: false

            outputMindMapNode.idForLayout = inputMindMap.nodes[index]?.idForLayout  ?: ""
            outputMindMapNode.dot1Id = inputMindMap.nodes[index]?.dot1Id  ?: ""
            outputMindMapNode.dot2Id = inputMindMap.nodes[index]?.dot2Id  ?: ""
            outputMindMapNode.line1Id = inputMindMap.nodes[index]?.line1Id  ?: ""
            outputMindMapNode.line2Id = inputMindMap.nodes[index]?.line2Id  ?: ""
            outputMindMapNode.line3Id = inputMindMap.nodes[index]?.line3Id  ?: ""
            outputMindMapNode.line4Id = inputMindMap.nodes[index]?.line4Id  ?: ""

            // Each node gets its own Calendar instance set to the stored time, so editing one
            // node's calendar leaves the others unchanged.
            val calendar = Calendar.getInstance()
            if (inputMindMap.nodes[index]?.selectedCalendar != null) {
                calendar.time = inputMindMap.nodes[index]?.selectedCalendar!!
                outputMindMapNode.selectedCalendar = calendar
            } else
                outputMindMapNode.selectedCalendar = null

            // Only the ids of non-null children go into arrowTo, in stored order; if childNodes is
            // null, arrowTo stays as the new node created it.
            val childNodesSize = inputMindMap.nodes[index]?.childNodes?.size
            if (childNodesSize != null)
                for (i in 0 until childNodesSize) {
                    inputMindMap.nodes[index]?.childNodes?.get(i)?.id?.let {
                        outputMindMapNode.arrowTo.add(
                            it
                        )
                    }
                }

            // Set on every node regardless of the stored fontPath.
            outputMindMapNode.defaultFontPath = "fonts/roboto_medium.ttf"

            outputMindMap.nodesList.add(outputMindMapNode)
        }

        return outputMindMap
    }
}
