/*
 * Drives the five-tab bottom sheet of the mind-map screen (date, image, icon, color, font). The
 * view forwards clicks and sheet state changes here. The presenter updates the view and passes the
 * chosen value to the parent MyMindMapFragment, which it reaches through
 * navHostFragment.parentFragment. The color, font and icon lists are mutated in place (alpha,
 * active flags, viewType) and then pushed to the adapters again, while activeBottomSheetPosition
 * and productPurchased decide what each click does. onViewAttached must come first, then
 * onViewCreated, which fills the lateinit lists, and only after that toggleAds or any item click.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet

import android.content.Context
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import com.brimetor.shared_ecosystem_amazon.data.logEvent
import com.calrovo.IdeaMapping.domain.entity.ui.ColorUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.FontUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.IconUiEntity
import com.calrovo.IdeaMapping.domain.usecase.AssetsUseCase
import com.calrovo.IdeaMapping.domain.usecase.FileGeneratorUseCase
import com.calrovo.IdeaMapping.presentation.my_mind_map.main.MyMindMapFragment
import com.calrovo.IdeaMapping.utils.PathUtil
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.Calendar
import javax.inject.Inject

/**
 * Built by constructor injection. ecosystemRepository is used only to record the offer place,
 * assetsUseCase supplies the three lists, and fileGeneratorUseCase supplies the camera target URI.
 */
class MyMindBottomSheetPresenter @Inject constructor(
    private val ecosystemRepository: EcosystemRepository,
    private val assetsUseCase: AssetsUseCase,
    private val fileGeneratorUseCase: FileGeneratorUseCase
) {
    /**
     * Set only between onViewAttached and onViewDetached. View calls are safe-called, so they do
     * nothing while detached, but the parentFragment casts need an attached navHostFragment.
     */
    private var view: MyMindBottomSheetView? = null
    private var navHostFragment: NavHostFragment? = null
    /**
     * Kept from onClickMakePhoto until imageFromCameraReady, so the camera result can be forwarded
     * as the same URI the camera was given.
     */
    private var uriForImageFromCamera: Uri? = null

    /**
     * Stays false until toggleAds is called, so the loads in onViewCreated apply the locked state
     * unless a purchase was already reported.
     */
    private var productPurchased: Boolean = false
    private var imageInTheNode: Boolean = false
    /**
     * True only while the image tab is open, so isImageInTheNode redraws the add/delete layout
     * only when it is visible.
     */
    private var showImageLayout: Boolean = false

    /**
     * Assigned in onViewCreated. Reading any of these lists earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var colorsList: List<ColorUiEntity>
    private lateinit var fontsList: List<FontUiEntity>
    private lateinit var iconsList: List<IconUiEntity>
    /** -1 = collapsed, 0 = date, 1 = image, 2 = icon, 3 = color, 4 = font */
    private var activeBottomSheetPosition = -1

    fun onViewAttached(view: MyMindBottomSheetView, navHostFragment: NavHostFragment) {
        this.view = view
        this.navHostFragment = navHostFragment
    }

    fun onViewDetached() {
        this.view = null
        this.navHostFragment = null
    }

    /**
     * Loads colors, fonts and icons, then resets every tab to inactive and leaves the icon layout
     * showing with no tab selected.
     */
    fun onViewCreated() {
        this.view?.initView()

        loadColors()

        fontsList = assetsUseCase.getFontsList()
        this.view?.setFontsListToBottomSheetAdapter(fontsList)

        loadIcons()

        makeInactive()
        this.view?.showIconLayout()
        showImageLayout = false
    }

    /**
     * Re-applies purchase state to both lists. The purchased branch unlocks everything and hides
     * ads. The other branch dims locked items and moves any locked icon selection back to index 1.
     * Either way, the colors adapter is refreshed at the end.
     */
    fun toggleAds(productPurchased: Boolean) {
        this.productPurchased = productPurchased
        if (productPurchased) {

            this.view?.toggleRecyclerViewScroll(false)
            this.view?.hideIconAds()
            unLockIcons()
            this.view?.setIconsListToAdapter(iconsList)
            this.view?.hideColorAds()
            unLockColors()
            this.view?.hideImageAds()
        } else {

            this.view?.showIconAds()
            lockIcons()
            makeIconsInactive()
            this.view?.setIconsListToAdapter(iconsList)
            this.view?.toggleRecyclerViewScroll(true)
            this.view?.showColorAds()
            lockColors()
            this.view?.showImageAds()
        }
        this.view?.setColorsListToBottomSheetAdapter(colorsList)
    }

    /**
     * Reads the fresh list from assets and dims it unless productPurchased is already true.
     */
    private fun loadIcons() {
        iconsList = assetsUseCase.getIconsList()
        if (productPurchased) {
            unLockIcons()
        } else {
            lockIcons()
        }
        this.view?.setIconsListToAdapter(iconsList)

    }

    /**
     * Indices 0 and 1 are left untouched and every later icon gets alpha 0.3. With five icons,
     * indices 2–4 are dimmed.
     */
    private fun lockIcons() {
        iconsList.forEachIndexed { index, _ ->
            if (index > 1) {
                iconsList[index].alpha = 0.3f
            }
        }
    }

    private fun unLockIcons() {
        iconsList.forEachIndexed { index, _ ->
            iconsList[index].alpha = 1f
        }
    }

    /**
     * If a locked icon (index above 1) is selected, the selection moves to index 1. Example: icon
     * 4 has viewType 1, so it becomes 0 and icon 1 becomes 1.
     */
    private fun makeIconsInactive() {
        iconsList.forEachIndexed { index, _ ->
            if (index > 1) {
                if (iconsList[index].viewType == 1) {
                    iconsList[index].viewType = 0
                    iconsList[1].viewType = 1
                }
            }
        }
    }

    private fun loadColors() {
        colorsList = assetsUseCase.getColorsList()
        if (productPurchased) {
            unLockColors()
        } else {
            lockColors()
        }
        this.view?.setColorsListToBottomSheetAdapter(colorsList)

    }

    /**
     * Indices 0–6 get alpha 1 and indices 7 and up get 0.3. Unlike lockIcons, the free entries are
     * reset to full opacity.
     */
    private fun lockColors() {
        colorsList.forEachIndexed { index, _ ->
            if (index > 6) {
                colorsList[index].alpha = 0.3f
            } else {
                colorsList[index].alpha = 1f
            }
        }
    }

    private fun unLockColors() {
        colorsList.forEachIndexed { index, _ ->
            colorsList[index].alpha = 1f
        }

    }

    /**
     * Only greys the tab icons and clears the position. Collapsing the sheet is left to the
     * caller.
     */
    private fun makeInactive() {
        activeBottomSheetPosition = -1
        this.view?.showBottomSheetDateInactive()
        this.view?.showBottomSheetImageInactive()
        this.view?.showBottomSheetIconInactive()
        this.view?.showBottomSheetColorInactive()
        this.view?.showBottomSheetFontInactive()
    }

    /**
     * Every tab handler follows this pattern. A second click on the active tab resets and
     * collapses. Otherwise the handler highlights its own tab, greys the other four, shows its
     * layout and expands.
     */
    fun onClickBottomSheetIconDate() {
        if (activeBottomSheetPosition == 0) {
            makeInactive()
            activeBottomSheetPosition = -1
            this.view?.setStateBottomSheetCollapsed()
        } else {
            activeBottomSheetPosition = 0
            this.view?.showBottomSheetDateActive()
            this.view?.showBottomSheetImageInactive()
            this.view?.showBottomSheetIconInactive()
            this.view?.showBottomSheetColorInactive()
            this.view?.showBottomSheetFontInactive()
            this.view?.showDateLayout()
            showImageLayout = false
            this.view?.setStateBottomSheetExpanded()
        }
    }

    fun onClickBottomSheetIconImage() {
        if (activeBottomSheetPosition == 1) {
            makeInactive()
            activeBottomSheetPosition = -1
            this.view?.setStateBottomSheetCollapsed()
        } else {
            activeBottomSheetPosition = 1
            this.view?.showBottomSheetDateInactive()
            this.view?.showBottomSheetImageActive()
            this.view?.showBottomSheetIconInactive()
            this.view?.showBottomSheetColorInactive()
            this.view?.showBottomSheetFontInactive()
            showImageLayout = true
            // The image tab shows the delete layout when the node already has an image and the add
            // layout otherwise.
            if (imageInTheNode) {
                this.view?.showImageDeleteLayout()
            } else {
                this.view?.showImageAddLayout()
            }
            this.view?.setStateBottomSheetExpanded()
        }
        // Runs both when the tab opens and when it closes.
        toggleImageAds()
    }

    private fun toggleImageAds() {
        if (productPurchased) {
            this.view?.hideImageAds()
        } else {
            this.view?.showImageAds()
        }
    }

    fun onClickBottomSheetIconIcon() {
        if (activeBottomSheetPosition == 2) {
            makeInactive()
            activeBottomSheetPosition = -1
            this.view?.setStateBottomSheetCollapsed()
        } else {
            activeBottomSheetPosition = 2
            this.view?.showBottomSheetDateInactive()
            this.view?.showBottomSheetImageInactive()
            this.view?.showBottomSheetIconActive()
            this.view?.showBottomSheetColorInactive()
            this.view?.showBottomSheetFontInactive()
            this.view?.showIconLayout()
            showImageLayout = false
            this.view?.setStateBottomSheetExpanded()
        }
    }

    fun onClickBottomSheetIconColor() {
        if (activeBottomSheetPosition == 3) {
            makeInactive()
            activeBottomSheetPosition = -1
            this.view?.setStateBottomSheetCollapsed()
        } else {
            activeBottomSheetPosition = 3
            this.view?.showBottomSheetDateInactive()
            this.view?.showBottomSheetImageInactive()
            this.view?.showBottomSheetIconInactive()
            this.view?.showBottomSheetColorActive()
            this.view?.showBottomSheetFontInactive()
            this.view?.showColorLayout()
            showImageLayout = false
            this.view?.setStateBottomSheetExpanded()
        }
        // Re-applies the seven-free-colors dimming on both branches, the same rule as lockColors,
        // and pushes the list again.
        toggleColorAds()
    }

    private fun toggleColorAds() {
        if (productPurchased) {
            this.view?.hideColorAds()
        } else {
            this.view?.showColorAds()
            colorsList.forEachIndexed { index, _ ->
                if (index > 6) {
                    colorsList[index].alpha = 0.3f
                } else {
                    colorsList[index].alpha = 1f
                }
            }
        }

        this.view?.setColorsListToBottomSheetAdapter(colorsList)
    }

    fun onClickBottomSheetIconFont() {
        if (activeBottomSheetPosition == 4) {
            makeInactive()
            activeBottomSheetPosition = -1
            this.view?.setStateBottomSheetCollapsed()
        } else {
            activeBottomSheetPosition = 4
            this.view?.showBottomSheetDateInactive()
            this.view?.showBottomSheetImageInactive()
            this.view?.showBottomSheetIconInactive()
            this.view?.showBottomSheetColorInactive()
            this.view?.showBottomSheetFontActive()
            this.view?.showFontLayout()
            showImageLayout = false
            this.view?.setStateBottomSheetExpanded()
        }
    }

    /**
     * Without a purchase, positions 7 and above are ignored. Selection is single: all flags are
     * cleared before one is set. When fromUser is false, only the UI is updated and the fragment
     * is not called.
     */
    fun onItemColorClick(position: Int, fromUser: Boolean = true) {
        if (!productPurchased) {
            if (position > 6) {
                return
            }
        }

        colorsList.forEachIndexed { index, _ ->
            colorsList[index].colorActive = false
        }
        colorsList[position].colorActive = true
        this.view?.setColorsListToBottomSheetAdapter(colorsList)

        if (fromUser) {
            (navHostFragment?.parentFragment as MyMindMapFragment).onClickColor(
                colorsList[position].innerColor, position
            )
        }
    }

    /**
     * Fonts have no lock, so every position is accepted.
     */
    fun onItemFontClick(position: Int, fromUser: Boolean = true) {
        fontsList.forEachIndexed { index, _ ->
            fontsList[index].fontActive = false
        }
        fontsList[position].fontActive = true
        this.view?.setFontsListToBottomSheetAdapter(fontsList)

        if (fromUser) {
            (navHostFragment?.parentFragment as MyMindMapFragment).onClickFont(
                fontsList[position].fontPath, position
            )
        }
    }

    /**
     * Without a purchase, only position 1 is accepted. It marks index 1 selected, clears any
     * locked selection, shows the free icon as inactive and sends an empty path. Every other
     * position returns without any change.
     */
    fun onItemIconClick(position: Int, fromUser: Boolean = true) {
        if (productPurchased.not()) {
            if (position != 1) {
                return
            } else {
                this.view?.toggleRecyclerViewScroll(false)
                if (iconsList[1].viewType != 1) {
                    iconsList[1].viewType = 1
                }
                makeIconsInactive()
                this.view?.setIconsListToAdapter(iconsList)

                this.view?.showFreeIconInactive()
                this.view?.toggleRecyclerViewScroll(true)
                if (fromUser) {
                    (navHostFragment?.parentFragment as MyMindMapFragment).onClickIcon("", position)
                }
                return
            }
        }
        // Clears every selection so that only the clicked position is left with viewType 1.
        iconsList.forEachIndexed { index, _ ->
            if (iconsList[index].viewType == 1) {
                iconsList[index].viewType = 0
            }
        }
        iconsList[position].viewType = 1
        // Position 1 is sent as an empty path. Every other position sends its asset iconPath.
        val iconPath = if (position == 1) {
            ""
        } else {
            iconsList[position].viewType = 1
            iconsList[position].iconPath
        }
        this.view?.setIconsListToAdapter(iconsList)
        if (fromUser) {
            (navHostFragment?.parentFragment as MyMindMapFragment).onClickIcon(
                iconPath, position
            )
        }
    }

    /**
     * If getUriForImage returns null, the camera is not launched and the stored URI is null.
     */
    fun onClickMakePhoto(context: Context) {
        uriForImageFromCamera = fileGeneratorUseCase.getUriForImage(context)
        uriForImageFromCamera?.let {
            this.view?.pickImageFromCamera(it)
        }
    }

    fun onClickOpenGallery() {
        this.view?.pickImageFromGallery()
    }

    fun onClickDeletePhoto() {
        (navHostFragment?.parentFragment as MyMindMapFragment).onImageFromGalleryReady("")
    }

    /**
     * The chosen day's Calendar goes to the fragment, and the "no date" control is shown as
     * inactive.
     */
    fun onClickCalendarDay(calendarDay: CalendarDay) {
        (navHostFragment?.parentFragment as MyMindMapFragment).onClickCalendarDay(calendarDay.calendar)
        this.view?.showNoDateInactive()
    }

    /**
     * Calendar.set(1, 1, 1) sets year 1, month index 1 and day 1, keeping the current time of day.
     * It goes through the same fragment callback as a picked date, alongside showNoDateActive.
     */
    fun onClickDeleteDate() {
        val calendar = Calendar.getInstance()
        calendar.set(1, 1, 1)
        (navHostFragment?.parentFragment as MyMindMapFragment).onClickCalendarDay(calendar)
        this.view?.showNoDateActive()
    }

    fun imageUriReady(context: Context, uri: Uri) {
        val uriFromImage = "file://" + (PathUtil.getPath(context, uri) ?: return)
        (navHostFragment?.parentFragment as MyMindMapFragment).onImageFromGalleryReady(uriFromImage)
    }

    fun imageFromCameraReady() {
        // Returns without forwarding if no camera URI was stored.
        val uriFromCamera = uriForImageFromCamera?.toString() ?: return
        (navHostFragment?.parentFragment as MyMindMapFragment).onImageFromGalleryReady(uriFromCamera)
    }

    /**
     * Dragging the sheet open while no tab is active opens the icon tab. Reaching the collapsed
     * state resets the tabs and shows the icon layout. Only the expanded and collapsed states are
     * reported to the fragment. Half-expanded, dragging and settling are not.
     */
    fun onStateChanged(state: Int) {
        if (activeBottomSheetPosition == -1) {
            if (state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                onClickBottomSheetIconIcon()
            }
        }
        if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            makeInactive()
            this.view?.showIconLayout()
        }
        when (state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                (navHostFragment?.parentFragment as MyMindMapFragment).onBottomSheetStateChanged(
                    true
                )
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                (navHostFragment?.parentFragment as MyMindMapFragment).onBottomSheetStateChanged(
                    false
                )
            }
        }
    }

    /**
     * Records whether the current node has an image, and swaps the image layout at once if it is
     * on screen.
     */
    fun isImageInTheNode(imageInTheNode: Boolean) {
        this.imageInTheNode = imageInTheNode
        if (showImageLayout) {
            if (imageInTheNode) {
                this.view?.showImageDeleteLayout()
            } else {
                this.view?.showImageAddLayout()
            }
        }
    }

    fun clickedIconPositionChanged(position: Int, fromUser: Boolean = true) {
        // 1111 is the position onClickFreeIcon sends to the fragment. With a purchase it selects
        // index 1. Without one, it shows the free icon as active and clears index 1's selection.
        if (position == 1111) {
            if (productPurchased) {
                onItemIconClick(1, fromUser)
            } else {
                this.view?.showFreeIconActive()
                iconsList[1].viewType = 0
                this.view?.setIconsListToAdapter(iconsList)
            }
        } else {
            onItemIconClick(position, fromUser)
        }
    }

    /**
     * Both delegate to the click handlers, so the same locking rules apply. Callers pass fromUser
     * false to sync from the node without calling the fragment back.
     */
    fun clickedColorPositionChanged(position: Int, fromUser: Boolean = true) {
        onItemColorClick(position, fromUser)
    }

    fun clickedFontPositionChanged(position: Int, fromUser: Boolean = true) {
        onItemFontClick(position, fromUser)
    }

    /**
     * The three locked-layout handlers differ only in the tab name. That name is stored as the
     * offer place and logged, once as a bare event and once with a name parameter.
     */
    fun onClickLockedImageLayout() {
        ecosystemRepository.setOfferPlace("image")
        logEvent("add_locked")
        logEvent("add_locked", "name", "image")

    }

    fun onClickLockedColorLayout() {
        ecosystemRepository.setOfferPlace("color")
        logEvent("add_locked")
        logEvent("add_locked", "name", "color")

    }

    fun onClickLockedIconLayout() {
        ecosystemRepository.setOfferPlace("icon")
        logEvent("add_locked")
        logEvent("add_locked", "name", "icon")

    }

    /**
     * The free icon sits outside iconsList. Selecting it clears index 1 and any locked selection,
     * and scrolling is turned off during the list refresh and then turned on again.
     */
    fun onClickFreeIcon() {
        this.view?.toggleRecyclerViewScroll(false)
        this.view?.showFreeIconActive()

        iconsList[1].viewType = 0

        makeIconsInactive()

        this.view?.setIconsListToAdapter(iconsList)
        this.view?.toggleRecyclerViewScroll(true)
        // This asset path is sent together with position 1111, the same value
        // clickedIconPositionChanged treats specially.
        val iconPath = "file:///android_asset/icons/ic_free_icon_smile.png"

        (navHostFragment?.parentFragment as MyMindMapFragment).onClickIcon(
            iconPath, 1111
        )
    }

}
