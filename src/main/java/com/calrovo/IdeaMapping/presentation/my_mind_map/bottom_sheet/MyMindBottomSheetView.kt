/*
 * Declares the operations a mind-map bottom sheet implementation must provide: filling the color,
 * font and icon lists, switching which panel (font, color, icon, date, image) is shown, expanding
 * or collapsing the sheet, starting image capture from camera or gallery, and showing or hiding ad
 * overlays on the color, icon and image panels.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet

import android.net.Uri
import com.calrovo.IdeaMapping.domain.entity.ui.ColorUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.FontUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.IconUiEntity

interface MyMindBottomSheetView {
    fun initView()

    fun showImageAds()
    fun hideImageAds()

    fun hideColorAds()
    fun showColorAds()
    fun hideIconAds()
    fun showIconAds()

    fun setColorsListToBottomSheetAdapter(colors: List<ColorUiEntity>)
    fun setFontsListToBottomSheetAdapter(fonts: List<FontUiEntity>)

    fun setIconsListToAdapter(icons: List<IconUiEntity>)

    fun showImageAddLayout()
    fun showImageDeleteLayout()

    /**
     * The caller supplies the target Uri, so the implementation does not create it.
     */
    fun pickImageFromCamera(uriForImage: Uri)
    fun pickImageFromGallery()

    fun toggleRecyclerViewScroll(scrollDisable: Boolean)

    fun showFontLayout()
    fun showColorLayout()
    fun showIconLayout()
    fun showDateLayout()

    fun setStateBottomSheetExpanded()
    fun setStateBottomSheetCollapsed()

    /**
     * Each tab has a separate active and inactive call rather than one method taking a boolean
     * flag.
     */
    fun showBottomSheetFontActive()
    fun showBottomSheetFontInactive()
    fun showBottomSheetColorActive()
    fun showBottomSheetColorInactive()
    fun showBottomSheetDateActive()
    fun showBottomSheetDateInactive()
    fun showBottomSheetIconActive()
    fun showBottomSheetIconInactive()
    fun showBottomSheetImageActive()
    fun showBottomSheetImageInactive()


    fun showFreeIconActive()
    fun showFreeIconInactive()

    fun showNoDateActive()
    fun showNoDateInactive()
}
