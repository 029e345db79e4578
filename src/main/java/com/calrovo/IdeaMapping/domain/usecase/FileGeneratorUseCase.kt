/*
 * Forwards each of its three calls, with arguments unchanged, to the injected FileGenerator and
 * returns its result, so image URIs, bitmap file paths and cache writes are all decided there.
 */
package com.calrovo.IdeaMapping.domain.usecase

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.calrovo.IdeaMapping.domain.FileGenerator

class FileGeneratorUseCase(
    private val fileGenerator: FileGenerator
) {

    fun getUriForImage(context: Context): Uri = fileGenerator.getUriForImage(context)

    fun getFilePathFromBitmap(bitmap: Bitmap, context: Context): String =
        fileGenerator.getFilePathFromBitmap(bitmap, context)

    fun saveBitmapToCache(bitmap: Bitmap, context: Context): String =
        fileGenerator.saveBitmapToCache(bitmap, context)
}
