/*
 * Callbacks the presenter uses to set up, close, share from and toast the sheet.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.sharing

import android.net.Uri

interface SharingBottomSheetView {

    fun initView()

    fun callCancel()

    fun shareImage(uri: Uri)

    fun showText(textToShow: String)
}
