/*
 * Loads the icon, font and color lists from JSON files bundled in the app's assets and parses each
 * with Gson into a list of data entities. All three follow the same path: read the whole file as
 * UTF-8 text with one helper, then parse it against a TypeToken list type.
 */
package com.calrovo.IdeaMapping.data.assets

import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calrovo.IdeaMapping.domain.entity.assets.ColorDataEntity
import com.calrovo.IdeaMapping.domain.entity.assets.FontDataEntity
import com.calrovo.IdeaMapping.domain.entity.assets.IconDataEntity
import java.io.IOException

class Assets(private val assetManager: AssetManager) {

    fun getIconsList(): List<IconDataEntity> {
        val fileName = "icons_list.json"
        val json = getJsonFromAssets(assetManager, fileName)
        // The anonymous TypeToken subclass keeps the generic element type, which a plain List
        // class cannot carry at runtime, so Gson can build IconDataEntity items.
        val listType = object : TypeToken<List<IconDataEntity>>() {}.type

        return Gson().fromJson(json, listType)
    }

    fun getFontsList(): List<FontDataEntity> {
        val fileName = "fonts_list.json"
        val json = getJsonFromAssets(assetManager, fileName)
        val listType = object : TypeToken<List<FontDataEntity>>() {}.type

        return Gson().fromJson(json, listType)
    }

    fun getColorsList(): List<ColorDataEntity> {
        val fileName = "colors_list.json"
        val json = getJsonFromAssets(assetManager, fileName)
        val listType = object : TypeToken<List<ColorDataEntity>>() {}.type
        return Gson().fromJson(json, listType)
    }


    // Returns an empty string when the asset can't be read
    private fun getJsonFromAssets(assetManager: AssetManager, fileName: String): String {
        return try {
            val inputStream = assetManager.open(fileName)
            // The buffer is sized from available() and filled by a single read call, so the
            // returned text is whatever that one read delivers.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ""
        }
    }
}
