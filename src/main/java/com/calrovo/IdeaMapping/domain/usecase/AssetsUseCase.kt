/*
 * Gives callers the icon, color and font lists by passing each call straight to Repository, with
 * no caching or filtering of its own.
 */
package com.calrovo.IdeaMapping.domain.usecase

import com.calrovo.IdeaMapping.domain.entity.ui.ColorUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.FontUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.IconUiEntity
import com.calrovo.IdeaMapping.domain.repository.Repository

class AssetsUseCase(
    private val repository: Repository
) {

    fun getIconsList(): List<IconUiEntity> = repository.getIconsList()

    fun getColorsList(): List<ColorUiEntity> = repository.getColorsList()

    fun getFontsList(): List<FontUiEntity> = repository.getFontsList()
}
