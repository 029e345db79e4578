/*
 * Implements Repository by reading icons, colors and fonts from bundled JSON through Assets, and
 * mind maps from RealmDb, converting each into a UI entity with the matching mapper. Mind map
 * reads and writes pass results back through callbacks that RealmDb invokes. A mind map's list
 * position is the key used to fetch, save and delete it.
 */
package com.calrovo.IdeaMapping.data

import android.content.res.Resources
import com.calrovo.IdeaMapping.data.assets.Assets
import com.calrovo.IdeaMapping.data.db.RealmDb
import com.calrovo.IdeaMapping.data.mapper.ColorMapper
import com.calrovo.IdeaMapping.data.mapper.FontMapper
import com.calrovo.IdeaMapping.data.mapper.IconMapper
import com.calrovo.IdeaMapping.data.mapper.MindMapListWithDatesGenerator
import com.calrovo.IdeaMapping.data.mapper.MindMapMapper
import com.calrovo.IdeaMapping.domain.entity.ui.ColorUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.FontUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.IconUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity
import com.calrovo.IdeaMapping.domain.repository.Repository

class RepositoryImpl(private val assets: Assets, private val realmDb: RealmDb) : Repository {

    override fun getIconsList(): List<IconUiEntity> {
        val iconsList = assets.getIconsList()
        // Icons go through one list-level IconMapper call, while colors and fonts below are mapped
        // item by item.
        return IconMapper().convertDataIconsToUiIcons(iconsList)
    }

    override fun getColorsList(): List<ColorUiEntity> {
        val colorsList = assets.getColorsList()
        val mapper = ColorMapper()
        return colorsList.map { mapper.invoke(it) }
    }

    override fun getFontsList(): List<FontUiEntity> {
        val fontsList = assets.getFontsList()
        val mapper = FontMapper()
        return fontsList.map { mapper.invoke(it) }
    }

    override fun getListMindMap(resources: Resources, listReady: (List<MindMapUiEntity>) -> Unit) {
        // The result is not returned; it reaches the caller only through listReady, called from
        // inside RealmDb's callback.
        realmDb.getListMindMap { listMindMapRealm ->
            val mapper = MindMapMapper()
            var mindMapCount = 0
            // The counter gives each map its zero-based index in the Realm list, so three stored
            // maps get positions 0, 1 and 2. These match the positions that the by-position
            // methods below expect.
            val listMappedMindMap = listMindMapRealm.map {
                mindMapCount++
                mapper.convertMindMapRealmToMindMapUi(
                    inputMindMap = it,
                    position = mindMapCount - 1
                )
            }
            // The generator's output, built from the mapped list and resources, is what the caller
            // receives, not the mapped list itself.
            val listWithDates =
                MindMapListWithDatesGenerator().invoke(listMappedMindMap,resources)
            listReady.invoke(listWithDates)
        }
    }

    override fun getMindMapByPosition(position: Int): MindMapUiEntity {
        val mindMap = realmDb.getMindMapByPosition(position)
        // The same position is used both to load the record and as the position stored in the UI
        // entity.
        return MindMapMapper().convertMindMapRealmToMindMapUi(mindMap,position)
    }
    override fun saveMindMap(inputMindMap: MindMapUiEntity, success: (Int) -> Unit) {
        realmDb.saveMindMap(inputMindMap) {
            // The size is read after RealmDb reports the save is done, so it counts the new map:
            // with four maps stored, saving a fifth passes 5.
            val position = realmDb.getMindMapListSize()
            success.invoke(position)
        }
    }

    override fun saveMindMapByPosition(inputMindMap: MindMapUiEntity, position: Int, success: () -> Unit) {
        realmDb.saveMindMapByPosition(inputMindMap, position, success)
    }

    override fun deleteMindMapByPosition(position: Int, success: () -> Unit) {
        realmDb.deleteMindMapByPosition(position, success)
    }

    override fun deleteAllMindMap(success: () -> Unit) {
        realmDb.deleteAllMindMaps(success)
    }

}
