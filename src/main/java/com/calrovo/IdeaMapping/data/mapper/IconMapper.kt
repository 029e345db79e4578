/*
 * Flattens a list of icon data entries into one UI list. The list opens with two fixed entries. A
 * header entry is added whenever the icon path's text before the first underscore differs from the
 * previous icon's. Each icon's path gets the asset folder of that category put in front of it. The
 * two category fields carry state from one loop step to the next, and each call resets them.
 */
package com.calrovo.IdeaMapping.data.mapper

import com.calrovo.IdeaMapping.domain.entity.assets.IconDataEntity
import com.calrovo.IdeaMapping.domain.entity.ui.IconUiEntity
import com.calrovo.IdeaMapping.utils.Constants.Companion.CLOTHES
import com.calrovo.IdeaMapping.utils.Constants.Companion.CLOTHES_ASSETS_PATH
import com.calrovo.IdeaMapping.utils.Constants.Companion.COMMUNICATION
import com.calrovo.IdeaMapping.utils.Constants.Companion.COMMUNICATION_ASSETS_PATH
import com.calrovo.IdeaMapping.utils.Constants.Companion.ENTERTAINMENT
import com.calrovo.IdeaMapping.utils.Constants.Companion.ENTERTAINMENT_ASSETS_PATH
import com.calrovo.IdeaMapping.utils.Constants.Companion.MONEY
import com.calrovo.IdeaMapping.utils.Constants.Companion.MONEY_ASSETS_PATH
import com.calrovo.IdeaMapping.utils.Constants.Companion.SECURITY
import com.calrovo.IdeaMapping.utils.Constants.Companion.SECURITY_ASSETS_PATH
import com.calrovo.IdeaMapping.utils.Constants.Companion.SETTINGS
import com.calrovo.IdeaMapping.utils.Constants.Companion.SETTINGS_ASSETS_PATH
import com.calrovo.IdeaMapping.utils.Constants.Companion.TRANSPORTATION
import com.calrovo.IdeaMapping.utils.Constants.Companion.TRANSPORTATION_ASSETS_PATH
import com.calrovo.IdeaMapping.utils.Constants.Companion.WEATHER
import com.calrovo.IdeaMapping.utils.Constants.Companion.WEATHER_ASSETS_PATH

import java.util.Locale

class IconMapper {

    /**
     * Holds the category of the previous icon; it is compared with currentCategory to decide when
     * a header is needed.
     */
    private var previousCategory = ""
    private var currentCategory = ""

    fun convertDataIconsToUiIcons(inputListIcons: List<IconDataEntity>): MutableList<IconUiEntity> {
        val result = mutableListOf<IconUiEntity>()
        // Reset so that the first icon of every call gets a header, even if the previous call
        // ended on that same category.
        previousCategory = ""
        // No icon
        result.add(IconUiEntity("", 2, "No icon"))
        // add empty icon
        val emptyIcon = IconUiEntity("file:///android_asset/icons/ic_empty_icon.png")
        // These two fixed entries always come first, so the first input icon lands at result index
        // 3 or later.
        result.add(emptyIcon)



        for (i in inputListIcons.indices) {
            // split always returns at least one element, so index 0 exists. A path with no
            // underscore uses the whole path as its category. For example, "weather_sun.png" gives
            // "weather".
            val iconPathParts = inputListIcons[i].icon_path.split("_")

            // add text above for different item
            currentCategory = iconPathParts[0] // category prefix of the icon path
            // Headers depend on input order. Categories weather, weather, money give headers
            // before the first and third icons. Unsorted input such as weather, money, weather
            // gives weather two headers.
            if (previousCategory != currentCategory) {
                val categoryName = toCategoryName(currentCategory)
                result.add(IconUiEntity("", 2, categoryName))
            }

            // add icon
            val uiIcon = getUiIconByDataIcon(inputListIcons[i], iconPathParts[0])
            result.add(uiIcon)
            // Updated only after the icon is added, so the next step compares against this icon's
            // category.
            previousCategory = currentCategory
        }
        return result
    }

    /**
     * The folder constant goes in front of the whole icon_path, including its category. A category
     * that matches no constant falls back to the weather folder.
     */
    private fun getUiIconByDataIcon(inputDataIcon: IconDataEntity, category: String): IconUiEntity {
        val imgPathOfJustIcon = inputDataIcon.icon_path
        when (category) {
            COMMUNICATION -> return IconUiEntity(COMMUNICATION_ASSETS_PATH + imgPathOfJustIcon)
            MONEY -> return IconUiEntity(MONEY_ASSETS_PATH + imgPathOfJustIcon)
            ENTERTAINMENT -> return IconUiEntity(ENTERTAINMENT_ASSETS_PATH + imgPathOfJustIcon)
            CLOTHES -> return IconUiEntity(CLOTHES_ASSETS_PATH + imgPathOfJustIcon)
            SECURITY -> return IconUiEntity(SECURITY_ASSETS_PATH + imgPathOfJustIcon)
            WEATHER -> return IconUiEntity(WEATHER_ASSETS_PATH + imgPathOfJustIcon)
            SETTINGS -> return IconUiEntity(SETTINGS_ASSETS_PATH + imgPathOfJustIcon)
            TRANSPORTATION -> return IconUiEntity(TRANSPORTATION_ASSETS_PATH + imgPathOfJustIcon)
            else -> return IconUiEntity(WEATHER_ASSETS_PATH + imgPathOfJustIcon)
        }
    }

    /**
     * Matching is exact string equality against the constants. An unmatched name gets the weather
     * title, in the same way that getUiIconByDataIcon falls back to the weather folder.
     */
    private fun toCategoryName(name: String): String {
        when (name) {
            COMMUNICATION -> return COMMUNICATION.capitalizeFirstLetter()
            MONEY -> return MONEY.capitalizeFirstLetter()
            ENTERTAINMENT -> return ENTERTAINMENT.capitalizeFirstLetter()
            CLOTHES -> return CLOTHES.capitalizeFirstLetter()
            SECURITY -> return SECURITY.capitalizeFirstLetter()
            WEATHER -> return WEATHER.capitalizeFirstLetter()
            SETTINGS -> return SETTINGS.capitalizeFirstLetter()
            TRANSPORTATION -> return TRANSPORTATION.capitalizeFirstLetter()
        }
        return WEATHER.capitalizeFirstLetter()
    }

    /**
     * Upper-cases the first character and lower-cases the rest, using the default locale, so
     * "WEATHER" or "weather" both give "Weather". An empty receiver would throw from substring.
     */
    private fun String.capitalizeFirstLetter(): String = "" + this.substring(0, 1).toUpperCase(Locale.getDefault()) + this.substring(1).toLowerCase(Locale.getDefault())

}
