/*
 * Exposes the Repository's mind-map operations unchanged, forwarding the same arguments and
 * callbacks, so when and on which thread each callback runs is decided by the repository. The
 * @Inject constructor lets a javax.inject-based dependency injector build it from a Repository.
 */
package com.calrovo.IdeaMapping.domain.usecase

import android.content.res.Resources
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity
import com.calrovo.IdeaMapping.domain.repository.Repository
import javax.inject.Inject

class DatabaseUseCase @Inject constructor(
    private val repository: Repository
) {

    /**
     * The list is only delivered through listReady; this method returns nothing.
     */
    fun getListMindMap(resources: Resources, listReady: (list: List<MindMapUiEntity>) -> Unit) {
        repository.getListMindMap(resources, listReady)
    }

    fun getMindMapByPosition(position: Int): MindMapUiEntity {
        return repository.getMindMapByPosition(position)
    }

    fun saveMindMap(inputMindMap: MindMapUiEntity, success: (listSize: Int) -> Unit) {
        repository.saveMindMap(inputMindMap, success)
    }

    fun saveMindMapByPosition(inputMindMap: MindMapUiEntity, position: Int, success: () -> Unit) {
        repository.saveMindMapByPosition(inputMindMap, position, success)
    }

    fun deleteMindMapByPosition(position: Int, success: () -> Unit) {
        repository.deleteMindMapByPosition(position, success)
    }

    fun deleteAllMindMap(success: () -> Unit) {
        repository.deleteAllMindMap(success)
    }
}
