/*
 * Stores and loads mind maps in a Realm database. Reads and counts run at once on the injected
 * realm, while writes and the list load run through executeTransactionAsync on the background
 * Realm instance it supplies, and results come back through callbacks. Maps are addressed by their
 * index in unsorted findAll() results, so a position from getListMindMap or getMindMapListSize
 * only matches the same query order used by the get, save and delete methods. Saving by position
 * replaces a map's whole node set. Success callbacks run only after a commit, and the error
 * callbacks are empty, so a failed write just never reports success.
 */
package com.calrovo.IdeaMapping.data.db

import com.calrovo.IdeaMapping.domain.entity.db.ChildNodeDbEntity
import com.calrovo.IdeaMapping.domain.entity.db.MindMapDbEntity
import com.calrovo.IdeaMapping.domain.entity.db.NodeDbEntity
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity

import io.realm.Realm

class RealmDb(private val realm: Realm) {

    /**
     * listReady is called inside the async transaction, with results from that transaction's own
     * Realm instance `it`, not from the injected realm.
     */
    fun getListMindMap(listReady: (List<MindMapDbEntity>) -> Unit) {
        realm.executeTransactionAsync {
            val mindMapList = it.where(MindMapDbEntity::class.java).findAll()
            listReady(mindMapList)
        }
    }

    /**
     * This reads on the calling thread through the injected realm. The `?:` branch runs only when
     * the indexed element is null.
     */
    fun getMindMapByPosition(position: Int): MindMapDbEntity {
        return realm.where(MindMapDbEntity::class.java).findAll()[position] ?: realm.createObject(MindMapDbEntity::class.java)
    }

    /**
     * This always adds a new map rather than updating one. Only the name, the time fields and
     * sumSeconds are copied: imagePath and nodes are not set here.
     */
    fun saveMindMap(inputMindMap: MindMapUiEntity, success: () -> Unit) {
        realm.executeTransactionAsync(
            { realm ->
                val mindMapDbEntity = realm.createObject(MindMapDbEntity::class.java)
                mindMapDbEntity.name = inputMindMap.name
                mindMapDbEntity.year = inputMindMap.year
                mindMapDbEntity.month = inputMindMap.month
                mindMapDbEntity.week = inputMindMap.week
                mindMapDbEntity.day = inputMindMap.day
                mindMapDbEntity.hour = inputMindMap.hour
                mindMapDbEntity.minute = inputMindMap.minute
                mindMapDbEntity.sumSeconds = inputMindMap.sumSeconds
            },
            { success() },
            { }
        )
    }

    /**
     * Positions are valid from 0 until getMindMapListSize(). Every map field is set through `?.`,
     * so each assignment is skipped when no map is found at that position.
     */
    fun saveMindMapByPosition(inputMindMap: MindMapUiEntity, position: Int, success: () -> Unit) {
        realm.executeTransactionAsync(
            { realm ->
                val mindMapDbEntity = realm.where(MindMapDbEntity::class.java).findAll()[position]
                mindMapDbEntity?.name = inputMindMap.name
                mindMapDbEntity?.year = inputMindMap.year
                mindMapDbEntity?.month = inputMindMap.month
                mindMapDbEntity?.week = inputMindMap.week
                mindMapDbEntity?.day = inputMindMap.day
                mindMapDbEntity?.hour = inputMindMap.hour
                mindMapDbEntity?.minute = inputMindMap.minute
                mindMapDbEntity?.sumSeconds = inputMindMap.sumSeconds
                mindMapDbEntity?.imagePath = inputMindMap.imagePath
                // Old nodes and their child links are deleted before re-adding so the map never
                // holds both old and new nodes.
                mindMapDbEntity?.nodes?.forEach { it.childNodes.deleteAllFromRealm() }
                // Child links are cleared in the step above because, once the nodes are deleted,
                // their childNodes lists can no longer be reached.
                mindMapDbEntity?.nodes?.deleteAllFromRealm()

                // Each UI node becomes a new NodeDbEntity. For example, a node with arrowTo [5, 9]
                // gets two ChildNodeDbEntity objects, with ids 5 and 9, in its childNodes.
                for (itemIndex in 0 until inputMindMap.nodesList.size) {
                    val nodeDbEntity = realm.createObject(NodeDbEntity::class.java)
                    nodeDbEntity.id = inputMindMap.nodesList[itemIndex].id
                    nodeDbEntity.leftMargin = inputMindMap.nodesList[itemIndex].leftMargin
                    nodeDbEntity.topMargin = inputMindMap.nodesList[itemIndex].topMargin
                    nodeDbEntity.title = inputMindMap.nodesList[itemIndex].title
                    nodeDbEntity.textEnabled = inputMindMap.nodesList[itemIndex].textEnabled
                    nodeDbEntity.fontPath = inputMindMap.nodesList[itemIndex].fontPath
                    nodeDbEntity.color = inputMindMap.nodesList[itemIndex].color
                    nodeDbEntity.iconPath = inputMindMap.nodesList[itemIndex].iconPath
                    nodeDbEntity.imagePath = inputMindMap.nodesList[itemIndex].imagePath
                    nodeDbEntity.date = inputMindMap.nodesList[itemIndex].date
                    nodeDbEntity.description = inputMindMap.nodesList[itemIndex].description
                    nodeDbEntity.parentNodeId = inputMindMap.nodesList[itemIndex].parentNodeId
                    nodeDbEntity.clickedIconPosition = inputMindMap.nodesList[itemIndex].clickedIconPosition
                    nodeDbEntity.clickedColorPosition = inputMindMap.nodesList[itemIndex].clickedColorPosition
                    nodeDbEntity.clickedFontPosition = inputMindMap.nodesList[itemIndex].clickedFontPosition
                    // The Calendar is stored as its Date through `time`. A null calendar is stored
                    // as null.
                    nodeDbEntity.selectedCalendar = inputMindMap.nodesList[itemIndex].selectedCalendar?.time
                    nodeDbEntity.descriptionVisible = inputMindMap.nodesList[itemIndex].descriptionVisible
                    nodeDbEntity.viewType = inputMindMap.nodesList[itemIndex].viewType
                    nodeDbEntity.startNodeId = inputMindMap.nodesList[itemIndex].startNodeId
                    nodeDbEntity.endNodeId = inputMindMap.nodesList[itemIndex].endNodeId
                    nodeDbEntity.bind = inputMindMap.nodesList[itemIndex].bind
                    nodeDbEntity.idForLayout = inputMindMap.nodesList[itemIndex].idForLayout
                    nodeDbEntity.dot1Id = inputMindMap.nodesList[itemIndex].dot1Id
                    nodeDbEntity.dot2Id = inputMindMap.nodesList[itemIndex].dot2Id
                    nodeDbEntity.line1Id = inputMindMap.nodesList[itemIndex].line1Id
                    nodeDbEntity.line2Id = inputMindMap.nodesList[itemIndex].line2Id
                    nodeDbEntity.line3Id = inputMindMap.nodesList[itemIndex].line3Id
                    nodeDbEntity.line4Id = inputMindMap.nodesList[itemIndex].line4Id

                    nodeDbEntity.childNodes.clear()

                    for (arrowToItem in 0 until inputMindMap.nodesList[itemIndex].arrowTo.size) {
                        val childNodeDbEntity = realm.createObject(ChildNodeDbEntity::class.java)
                        childNodeDbEntity.id =
                            inputMindMap.nodesList[itemIndex].arrowTo[arrowToItem]
                        nodeDbEntity.childNodes.add(childNodeDbEntity)
                    }
                    // Nodes are appended in input order, so the stored list keeps the same order
                    // as nodesList.
                    mindMapDbEntity?.nodes?.add(nodeDbEntity)
                }
            },
            { success() },
            { }
        )
    }

    /**
     * Deleting at a position moves every later map down one index. This removes only the map
     * object itself, not the nodes it links to.
     */
    fun deleteMindMapByPosition(position: Int, success: () -> Unit) {
        realm.executeTransactionAsync(
            {
                val mindMapList = it.where(MindMapDbEntity::class.java).findAll()
                mindMapList[position]?.deleteFromRealm()
            },
            { success() },
            { }
        )
    }

    fun deleteAllMindMaps(success: () -> Unit) {
        realm.executeTransactionAsync(
            {
                // The query runs on the transaction's Realm instance `it`, so the deletes belong
                // to this write.
                with(it.where(MindMapDbEntity::class.java).findAll()) {
                    // Iterate backwards because deleting shrinks the live results
                    for (itemIndex in size - 1 downTo 0) {
                        this[itemIndex]?.deleteFromRealm()
                    }
                }
            },
            { success() },
            { }
        )
    }

    /**
     * This counts on the calling thread with the injected realm and does not wait for async writes
     * still pending.
     */
    fun getMindMapListSize() = realm.where(MindMapDbEntity::class.java).findAll().size
}
