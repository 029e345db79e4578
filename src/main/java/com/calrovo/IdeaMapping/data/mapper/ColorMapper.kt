/*
 * Turns an RGB color entry into a UI color pair. The inner color is fully opaque. The outer color
 * uses the same channels at alpha 80 of 255, except that pure white gets translucent black
 * instead.
 */
package com.calrovo.IdeaMapping.data.mapper

import android.graphics.Color
import com.calrovo.IdeaMapping.domain.entity.assets.ColorDataEntity
import com.calrovo.IdeaMapping.domain.entity.ui.ColorUiEntity

class ColorMapper {

    operator fun invoke(inputColor: ColorDataEntity): ColorUiEntity {
        return ColorUiEntity().apply {
            innerColor = Color.argb(255, inputColor.r.toInt(), inputColor.g.toInt(), inputColor.b.toInt())
            outerColor = solveOuterColor(innerColor, inputColor.r.toInt(), inputColor.g.toInt(), inputColor.b.toInt())
        }
    }

    private fun solveOuterColor(calculatedColorInner: Int, red: Int, green: Int, blue: Int): Int {
        return when {
            // Only an exact 255, 255, 255 takes this branch. For example, 254, 255, 255 falls
            // through and gives argb(80, 254, 255, 255).
            isWhiteColor(red, green, blue) -> Color.argb(80, 0, 0, 0)
            else -> Color.argb(80, red, green, blue)
        }
    }

    private fun isWhiteColor(red: Int, green: Int, blue: Int): Boolean {
        return red == 255 && green == 255 && blue == 255
    }

}
