/*
 * Holds the current view between attach and detach, plus the image Uri parsed from the path. Every
 * action ends by asking the view to close the sheet through callCancel. Sharing turns the Uri's
 * file path into a FileProvider content Uri. Save and print instead decode a bitmap through the
 * content resolver. onViewCreated must run before any click, since uri is lateinit.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.sharing

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.print.PrintHelper
import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import com.brimetor.shared_ecosystem_amazon.data.logEvent
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.utils.Constants.Companion.FILE_PROVIDER_AUTHORITY
import java.io.File
import javax.inject.Inject

class SharingBottomSheetPresenter @Inject constructor(private val ecosystemRepository: EcosystemRepository) {

    /**
     * Nullable so that calls arriving after detach are skipped.
     */
    private var view: SharingBottomSheetView? = null
    private lateinit var uri: Uri

    fun onViewAttached(view: SharingBottomSheetView) {
        this.view = view
    }

    fun onViewDetached() {
        this.view = null
    }

    /**
     * initView runs before uri is set, but its listeners fire only on later clicks, by which time
     * uri is assigned.
     */
    fun onViewCreated(path: String?) {
        view?.initView()
        uri = Uri.parse(path)
    }

    fun onClickSharing(context: Context) {
        val file = File(uri.path ?: "")
        // The authority is the package name with FILE_PROVIDER_AUTHORITY appended. This local uri
        // shadows the field.
        val uri = FileProvider.getUriForFile(
            context, context.packageName + FILE_PROVIDER_AUTHORITY, file
        )
        view?.shareImage(uri)
        // The share chooser is started before the sheet is closed.
        view?.callCancel()
    }

    fun onClickSaveToGallery(context: Context) {
        val bitmap =
            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        MediaStore.Images.Media.insertImage(
            context.contentResolver,
            bitmap,
            context.getString(R.string.mind_map),
            context.getString(R.string.my_mind_map)
        )
        view?.callCancel()
        // After closing, this records "export" as the offer place and logs an event.
        ecosystemRepository.setOfferPlace("export")
        logEvent("export_locked")
    }

    fun onClickPrint(context: Context) {
        val bitmap =
            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)

        // SCALE_MODE_FIT fits the whole bitmap on the page without cropping.
        val printHelper = PrintHelper(context).apply {
            scaleMode = PrintHelper.SCALE_MODE_FIT
        }
        printHelper.printBitmap(context.getString(R.string.mind_map), bitmap)
        view?.callCancel()
    }

    fun onClickCancel() {
        view?.callCancel()
    }
}
