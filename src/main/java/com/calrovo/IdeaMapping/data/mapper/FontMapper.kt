/*
 * Builds a UI font entry from a font data entry, putting FONTS_PATH before the font path and
 * copying the active and inactive paths unchanged; every new entry starts inactive.
 */
package com.calrovo.IdeaMapping.data.mapper

import com.calrovo.IdeaMapping.domain.entity.assets.FontDataEntity
import com.calrovo.IdeaMapping.domain.entity.ui.FontUiEntity
import com.calrovo.IdeaMapping.utils.Constants.Companion.FONTS_PATH

class FontMapper {

    operator fun invoke(inputFont: FontDataEntity): FontUiEntity {
        return FontUiEntity().apply {
            fontName = inputFont.font_name
            fontPath = FONTS_PATH + inputFont.font_path
            fontActive = false
            fontPathActive = inputFont.font_path_active
            fontPathInactive = inputFont.font_path_inactive
        }
    }

}
