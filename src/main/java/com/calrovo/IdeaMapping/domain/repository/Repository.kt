/*
 * Supplies the font, color and icon lists synchronously and manages stored mind maps addressed by
 * list position. Reading the full list needs Resources and hands the result to listReady, while
 * save and delete operations report completion through success callbacks instead of return values;
 * getMindMapByPosition is the only mind-map call that returns its result directly.
 */
package com.calrovo.IdeaMapping.domain.repository

import android.content.res.Resources
import com.calrovo.IdeaMapping.domain.entity.ui.ColorUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.FontUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.IconUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity

interface Repository {

    fun getFontsList(): List<FontUiEntity>

    fun getColorsList(): List<ColorUiEntity>

    fun getIconsList(): List<IconUiEntity>

    fun getListMindMap(resources: Resources, listReady: (List<MindMapUiEntity>) -> Unit)

    fun getMindMapByPosition(position: Int): MindMapUiEntity

    /**
     * DatabaseUseCase names the Int passed to success listSize.
     */
    fun saveMindMap(inputMindMap: MindMapUiEntity, success: (Int) -> Unit)

    fun saveMindMapByPosition(inputMindMap: MindMapUiEntity, position: Int, success: () -> Unit)

    fun deleteMindMapByPosition(position: Int, success: () -> Unit)

    fun deleteAllMindMap(success: () -> Unit)
}
