package com.calrovo.IdeaMapping.domain

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.calrovo.IdeaMapping.utils.Constants.Companion.DATE_PATTERN
import com.calrovo.IdeaMapping.utils.Constants.Companion.EXPAND_JPG
import com.calrovo.IdeaMapping.utils.Constants.Companion.EXPAND_PNG
import com.calrovo.IdeaMapping.utils.Constants.Companion.EXTERNAL_FILE_DIR_NAME
import com.calrovo.IdeaMapping.utils.Constants.Companion.FILE_PROVIDER_AUTHORITY
import com.calrovo.IdeaMapping.utils.Constants.Companion.IMG_IN_CACHE_FILE_NAME
import com.calrovo.IdeaMapping.utils.Constants.Companion.PREFIX_IMG
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FileGenerator {

    /**
     * Only getUriForImage assigns this field, and each call points it at a new file.
     */
    private lateinit var imageFile: File

    private fun createImageFile(context: Context) {
        val date = Date()
        val dateFormat = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
        val strDate = dateFormat.format(date)
        // createTempFile inserts a random string between the date prefix and the suffix, so two
        // calls with the same date text still get separate files; an IOException here propagates
        // out of getUriForImage.
        imageFile = File.createTempFile(
            strDate,
            EXPAND_JPG,
            context.filesDir
        )
    }

    fun getUriForImage(context: Context): Uri {
        createImageFile(context)
        // The authority string must match a provider declared by the app, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(
            context,
            context.packageName + FILE_PROVIDER_AUTHORITY,
            imageFile
        )
    }

    fun getFilePathFromBitmap(bitmap: Bitmap, context: Context): String {
        val date = Calendar.getInstance().time
        val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
        val strDate = dateFormat.format(date)
        // For example, "IMG-2024-03-01-14-05-09.png". Saves in the same second produce the same
        // name, so the later one overwrites the earlier.
        val fileName = PREFIX_IMG + strDate + EXPAND_PNG
        val file = File(context.getExternalFilesDir(EXTERNAL_FILE_DIR_NAME), fileName)
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // PNG is lossless, so Bitmap.compress ignores the quality value 85.
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, stream)
        try {
            stream?.flush()
            // Failures while flushing or closing are only logged, and the path is returned anyway.
            stream?.close()

        } catch (e: IOException) {
            e.printStackTrace()

        }

        return Uri.fromFile(file).toString()
    }

    fun saveBitmapToCache(bitmap: Bitmap, context: Context): String {
        val cacheDirectory = context.cacheDir
        // The name never changes, so each call replaces the previous cached image.
        val fileName = IMG_IN_CACHE_FILE_NAME
        val file = File(cacheDirectory, fileName)
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, stream)
        try {
            stream?.flush()
            stream?.close()

        } catch (e: IOException) {
            e.printStackTrace()

        }

        return Uri.fromFile(file).toString()
    }


}
