package com.calrovo.IdeaMapping.data.mapper

import com.calrovo.IdeaMapping.domain.entity.assets.FontDataEntity
import com.calrovo.IdeaMapping.domain.entity.ui.FontUiEntity

class FontMapper {

    operator fun invoke(inputFont: FontDataEntity): FontUiEntity {
        return FontUiEntity().apply {
            fontName = inputFont.font_name
            // Only fontPath gets the "fonts/" prefix; the active and inactive paths are copied
            // unchanged.
            fontPath = "fonts/${inputFont.font_path}"
            // Every mapped font starts inactive.
            fontActive = false
            fontPathActive = inputFont.font_path_active
            fontPathInactive = inputFont.font_path_inactive
        }
    }

}
