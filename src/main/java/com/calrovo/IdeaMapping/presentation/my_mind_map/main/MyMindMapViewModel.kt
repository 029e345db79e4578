/*
 * Runs the screen for one stored mind map. It loads the map at the given position, keeps its
 * entries in one mutable list, and turns node touches, background touches and button clicks into
 * edits of that list plus LiveData events that the view observes. Most edits act on
 * clickedNodePosition, an index into nodesList that taps, adds and deletes set and that the text,
 * description and cancel handlers read. Each node added here gets six companion entries, linked
 * through the idForLayout strings stored in dot1Id through line4Id and placed just ahead of its
 * start node. onPause and onClickArrowBack write the list and a snapshot image path back through
 * databaseUseCase.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import com.brimetor.shared_ecosystem_amazon.data.logEvent
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.MoveNodeEntity
import com.calrovo.IdeaMapping.domain.entity.ui.NodeUiEntity
import com.calrovo.IdeaMapping.domain.usecase.AssetsUseCase
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase
import com.calrovo.IdeaMapping.domain.usecase.FileGeneratorUseCase
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase
import com.calrovo.IdeaMapping.presentation.NavigatorCallback
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_HEIGHT_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_WIDTH_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_WITH_IMAGE_HEIGHT_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.KEY_MIND_MAP_SCREEN_PATH
import com.calrovo.IdeaMapping.utils.Constants.Companion.LAYOUT_SIZE_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.NO_ACTIVE_NODES
import com.calrovo.IdeaMapping.utils.dpToPx
import com.calrovo.IdeaMapping.utils.toPatternString
import java.util.Calendar
import java.util.UUID
import javax.inject.Inject

/**
 * position picks the stored map both when loading in init and when saving. ecosystemRepository may
 * be null, and every banner, offer and purchase call on it is then skipped through safe calls.
 */
@Suppress("unused")
class MyMindMapViewModel @Inject constructor(
    private val ecosystemRepository: EcosystemRepository?,
    private val databaseUseCase: DatabaseUseCase,
    private val rateUsUseCase: RateUsUseCase,
    assetsUseCase: AssetsUseCase,
    private val fileGeneratorUseCase: FileGeneratorUseCase,
    private val position: Int
) : ViewModel() {
    /**
     * Copy of the edited node's descriptionVisible, taken when text editing starts and written
     * back by onClickCancelText.
     */
    private var descriptionVisible: Boolean = false
    /**
     * An index into nodesList, not a node id. It starts at 0 and must be re-derived after any
     * insert or removal, because shifting entries would leave it on a different entry.
     */
    private var clickedNodePosition = 0
    /**
     * Title and description as they were when text editing began, so that cancel can undo what
     * onTextChanged and onDescriptionChanged wrote live.
     */
    private var inputNodeTitle: String
    private var inputNodeDescription: String
    private var mindMap: MindMapUiEntity
    /**
     * Touch point from ACTION_DOWN in the touched view's own coordinates. Each ACTION_MOVE adds
     * the offset from this point to the node's margins.
     */
    private var startX = 0f
    private var startY = 0f
    private var nodesList: MutableList<NodeUiEntity>
    /**
     * Set up by onViewCreated; no other method in this class reads them.
     */
    private var arrowLineBitmap: Bitmap? = null
    private var arrowLineCanvas: Canvas? = null
    /**
     * Re-posted with the same list after every change, so observers redraw from the current
     * entries.
     */
    val nodesListLiveData: MutableLiveData<List<NodeUiEntity>> = MutableLiveData()
    val bottomSheetExpanded = MutableLiveData<Boolean>()
    /**
     * Emitted while a node is dragged inside the bounds, carrying the list index and the new
     * margins.
     */
    val moveNode = MutableLiveData<MoveNodeEntity>()
    val imageIsInTheNode = MutableLiveData<Boolean>()
    val imageConnectingLinesBetweenNodes = MutableLiveData<Bitmap?>()
    /**
     * The first MoveNodeEntity argument is -10 when onViewCreated emits this, and 2 at every other
     * place in this class.
     */
    val moveScreenToCenterOfNode = MutableLiveData<MoveNodeEntity>()
    /**
     * toggleBannerVisibility reads this value, so callers set it before calling that method.
     */
    val bottomSheetVisibilityEvent = MutableLiveData(false)
    val showKeyboardEvent = MutableLiveData(false)
    val showZoomButtonEvent = MutableLiveData(true)
    /**
     * True while the last drag step would have pushed a node outside the layout.
     */
    val limitReached = MutableLiveData(false)
    val bottomBannerVisible = MutableLiveData(false)
    val premiumButtonUpgradeVisible = MutableLiveData(false)
    val clickedIconPosition = MutableLiveData<Int>()
    val clickedColorPosition = MutableLiveData<Int>()
    val clickedFontPosition = MutableLiveData<Int>()
    val selectedCalendar = MutableLiveData<Calendar>()
    val productPurchased = MutableLiveData<Boolean>()
    /**
     * Shared by onTouchItemNode and onTouchZoomLayout. A node tap must last at most 200 ms; a
     * background tap may last up to 300 ms.
     */
    private var actionDownTime: Long = 0
    private var actionUpTime: Long = 0
    private var defaultFontPath = ""
    /**
     * Tap-pairing state for doubleClickDetection. The delayed runnables read these fields when
     * they run, not when they are posted.
     */
    private var previousClickEvent: Long = 0
    private var doubleTap = false
    private var doubleClickAlreadyShowing = false
    private var navigator: NavigatorCallback? = null

    init {
        // The map is read synchronously here, so nodesList holds data before any handler runs.
        mindMap = databaseUseCase.getMindMapByPosition(position)
        inputNodeTitle = ""
        inputNodeDescription = ""
        nodesListLiveData.value = mindMap.nodesList
        nodesList = mindMap.nodesList
        // Index 8 matches the clickedFontPosition of 8 given to new nodes. getFontsList() must
        // return at least nine entries, or this throws.
        defaultFontPath = assetsUseCase.getFontsList()[8].fontPath
        bottomSheetExpanded.value = false
    }

    /**
     * Exposes the working list through a read-only type; callers still see later changes to it.
     */
    val nodeList: List<NodeUiEntity>
        get() = nodesList

    /**
     * Held until detachNavigator. After that, the back-save callback in onClickArrowBack finds
     * null and does not navigate.
     */
    fun attachNavigator(navigator: NavigatorCallback) {
        this.navigator = navigator
    }

    fun detachNavigator() {
        navigator = null
    }

    /**
     * Call this once the view exists. It sets up the banner container, seeds an empty map, or
     * scrolls to an existing one, stamps the open time, and sets purchase and banner state in that
     * order.
     */
    fun onViewCreated(context: Context, containerForBanner: LinearLayout?) {
        ecosystemRepository?.setViewContainerForBanner(containerForBanner)
        ecosystemRepository?.setOfferPlace("premium")
        logEvent("go_to_screen", "name", "map")
        // 2000 × 2000 pixels at 4 bytes each is 16,000,000 bytes.
        arrowLineBitmap = Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888)
        if (arrowLineBitmap != null)
            arrowLineCanvas = Canvas(arrowLineBitmap!!)
        // A new map gets exactly two entries: id 0 with viewType 104, and id 1 with viewType 105.
        // The second is placed at 820 by 840 dp converted to pixels, titled with the map name, and
        // starts active.
        if (nodesList.isEmpty()) {
            val keepParentMarginLeft = dpToPx(820, context.resources).toInt()
            val keepParentMarginTop = dpToPx(840, context.resources).toInt()
            nodesList.add(NodeUiEntity(id = 0, viewType = 104))
            val nodeId = 1
            nodesList.add(
                NodeUiEntity(
                    id = nodeId,
                    leftMargin = keepParentMarginLeft,
                    topMargin = keepParentMarginTop,
                    title = mindMap.name,
                    color = -16606482,
                    fontPath = defaultFontPath,
                    active = true,
                    clickedIconPosition = 1,
                    clickedColorPosition = 3,
                    clickedFontPosition = 8,
                    selectedCalendar = null,
                    viewType = 105,
                    idForLayout = UUID.randomUUID().toString()
                )
            )
            // Points the selection at the seeded node, index 1, so the handlers act on it first.
            clickedNodePosition = nodesList.lastIndex
            logEvent("add_new", "name", "main_idea")
        } else {
            // The loop does not stop early, so the last entry with viewType 105 wins. If no entry
            // matches, index 1 is used, which requires at least two entries.
            var firstElementId = 1
            for (i in 0 until nodesList.size) {
                if (nodesList[i].viewType == 105) {
                    firstElementId = i
                }
            }
            val moveNodeEntity = MoveNodeEntity(
                -10,
                nodesList[firstElementId].leftMargin,
                nodesList[firstElementId].topMargin
            )
            moveScreenToCenterOfNode.value = moveNodeEntity
        }
        // Restamps the map with the current date and time on every open. The stamp reaches storage
        // only on the next save.
        val calendar = Calendar.getInstance()
        changeMindMapDate(calendar)
        initPurchaseListener()
        toggleBannerVisibility()
    }

    /**
     * Stores the snapshot file path and the current entries. The empty callback means nothing
     * waits for the save to finish.
     */
    fun onPause(bitmap: Bitmap, context: Context) {
        val pathAfterSave = fileGeneratorUseCase.getFilePathFromBitmap(bitmap, context)
        mindMap.imagePath = pathAfterSave
        mindMap.nodesList = nodesList
        databaseUseCase.saveMindMapByPosition(mindMap, position) {
        }
    }

    /**
     * The listener handles later purchase changes. The direct call right after sets
     * productPurchased before toggleBannerVisibility reads it in onViewCreated. It falls back to
     * false when there is no repository.
     */
    private fun initPurchaseListener() {
        ecosystemRepository?.registerPurchaseListener({
            toggleAds(it)
        })
        toggleAds(ecosystemRepository?.isProductPurchased() ?: false)
    }

    /**
     * A purchase hides the upgrade button. Without one, the button stays visible.
     */
    private fun toggleAds(purchased: Boolean) {
        productPurchased.value = purchased
        premiumButtonUpgradeVisible.value = !purchased
    }

    /**
     * The banner shows only when nothing is purchased and the bottom-sheet flag is exactly false.
     * A null flag compares unequal to false and hides the banner as well.
     */
    private fun toggleBannerVisibility() {
        if (productPurchased.value == true)
            bottomBannerVisible.value = false
        else {
            bottomBannerVisible.value = bottomSheetVisibilityEvent.value == false
            if (bottomBannerVisible.value == true) {
                logEvent("present_standard_banner")
            }
        }
    }

    /**
     * The node id is mapped to its current index first. An unknown id resolves to index 0 through
     * getPositionById.
     */
    fun onTouchItemNode(nodeId: Int, event: MotionEvent, context: Context, v: View) {
        val clickedPosition = getPositionById(nodeId)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Records where and when the press began, and enlarges the node to 1.25 times its
                // size as press feedback.
                startX = event.x
                startY = event.y
                val calendar = Calendar.getInstance()
                actionDownTime = calendar.timeInMillis
                val downScaleX = 1.25f
                val downScaleY = 1.25f
                v.animate().scaleX(downScaleX).scaleY(downScaleY).start()
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: startX 40 and event.x 55 give x = 15, so leftMargin grows by 15.
                // Fractions are dropped by toInt.
                val x = (event.x - startX).toInt()
                val y = (event.y - startY).toInt()
                nodesList[clickedPosition].leftMargin += x
                nodesList[clickedPosition].topMargin += y
                // Node height depends on whether an image path is set, because nodes with images
                // are taller.
                val nodeWidth = dpToPx(ITEM_NODE_WIDTH_IN_DP, context.resources)
                val nodeHeight = if (nodesList[clickedPosition].imagePath == "")
                    dpToPx(ITEM_NODE_HEIGHT_IN_DP, context.resources)
                    else dpToPx(ITEM_NODE_WITH_IMAGE_HEIGHT_IN_DP, context.resources)
                val screenWidth = dpToPx(LAYOUT_SIZE_IN_DP, context.resources)
                val screenHeight = dpToPx(LAYOUT_SIZE_IN_DP, context.resources)
                // If any edge would leave the square layout, the step is undone by subtracting the
                // same offsets. The node stays put and limitReached is raised.
                if ((nodesList[clickedPosition].leftMargin < 0) || (nodesList[clickedPosition].leftMargin + nodeWidth > screenWidth)
                    || (nodesList[clickedPosition].topMargin < 0) || (nodesList[clickedPosition].topMargin + nodeHeight > screenHeight)
                ) {
                    nodesList[clickedPosition].leftMargin -= x
                    nodesList[clickedPosition].topMargin -= y
                    limitReached.value = true
                } else {
                    limitReached.value = false

                    val moveNodeEntity = MoveNodeEntity(
                        clickedPosition,
                        nodesList[clickedPosition].leftMargin,
                        nodesList[clickedPosition].topMargin
                    )
                    moveNode.value = moveNodeEntity
                }
            }
            // Restores normal scale. Only a press of at most 200 ms counts as a tap; a longer
            // press just ends a drag.
            MotionEvent.ACTION_UP -> {
                val upScaleX = 1.0f
                val upScaleY = 1.0f
                v.animate().scaleX(upScaleX).scaleY(upScaleY).start()
                val calendar = Calendar.getInstance()
                actionUpTime = calendar.timeInMillis
                val timeDifference = actionUpTime - actionDownTime
                if (timeDifference <= 200) {
                    Log.d("TAG", "timeDifference = $timeDifference")
                    // Set before detection, so the runnable posted in doubleClickDetection scrolls
                    // to this node.
                    clickedNodePosition = clickedPosition
                    doubleClickDetection(clickedPosition, context)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                val downScaleX = 1.0f
                val downScaleY = 1.0f
                v.animate().scaleX(downScaleX).scaleY(downScaleY).start()
            }
        }
    }

    /**
     * Two taps within 201 ms count as a double tap. Example: tap A at 0 ms posts runnable A for
     * 202 ms; tap B at 150 ms sets doubleTap and posts runnable B for 352 ms. Runnable A then sees
     * doubleTap set and opens text editing. Runnable B finds doubleClickAlreadyShowing set and
     * only logs. A lone tap instead reaches onClickItemNode.
     */
    private fun doubleClickDetection(clickedPosition: Int, context: Context) {
        val calendar = Calendar.getInstance()
        val now = calendar.timeInMillis
        doubleTap = now - previousClickEvent <= 201
        previousClickEvent = now
        doubleClickAlreadyShowing = false
        Handler(Looper.getMainLooper()).postDelayed({
            if (doubleTap) {
                if (!doubleClickAlreadyShowing) {
                    Log.d("TAG", "DOUBLE CLICK")
                    doubleClickEvent(clickedPosition, context)
                } else Log.d("TAG", "DOUBLE CLICK IGNORE")
                doubleClickAlreadyShowing = true
            } else {
                Log.d("TAG", "SINGLE CLICK")
                onClickItemNode(clickedPosition, context)
            }
            // Both branches above set clickedNodePosition to clickedPosition, so the scroll always
            // follows the tapped node.
            val moveNodeEntity = MoveNodeEntity(
                2,
                nodesList[clickedNodePosition].leftMargin,
                nodesList[clickedNodePosition].topMargin
            )
            moveScreenToCenterOfNode.value = moveNodeEntity
        }, 202)
    }

    /**
     * Toggles text editing on the tapped node and clears active and textActive on every entry.
     * When editing turns on, it shows the keyboard, hides the zoom button, and snapshots the
     * title, description and descriptionVisible for onClickCancelText. It always hides the banner.
     */
    private fun doubleClickEvent(clickedPosition: Int, context: Context) {
        clickedNodePosition = clickedPosition
        if (nodesList[clickedPosition].viewType == 105) {
            nodesList[clickedNodePosition].tooltipsVisible = false
        }
        val visibility = nodesList[clickedNodePosition].textActive
        for (node in nodesList) {
            node.active = false
            node.textActive = false
        }
        nodesList[clickedNodePosition].textActive = !visibility
        bottomSheetVisibilityEvent.value = false
        descriptionVisible = nodesList[clickedNodePosition].descriptionVisible
        nodesList[clickedNodePosition].titleFocused = true
        nodesList[clickedNodePosition].descriptionFocused = false
        nodesListLiveData.value = nodesList
        imageIsInTheNode.value = nodesList[clickedNodePosition].imagePath != ""
        inputNodeTitle = nodesList[clickedNodePosition].title
        inputNodeDescription = nodesList[clickedNodePosition].description
        showKeyboardEvent.value = !visibility
        showZoomButtonEvent.value = visibility

        bottomBannerVisible.value = false
    }

    /**
     * Linear search by numeric id. Returns 0 when no entry matches, so a missing id acts on the
     * first entry.
     */
    fun getPositionById(id: Int): Int {
        for (i in 0 until nodesList.size) {
            if (nodesList[i].id == id) {
                return i
            }
        }
        return 0
    }

    /**
     * A single tap toggles selection. Selecting deactivates every other entry, opens the bottom
     * sheet and pushes this node's icon, color, font and date positions, so the pickers match it.
     * Deselecting closes the sheet.
     */
    private fun onClickItemNode(clickedPosition: Int, context: Context) {
        clickedNodePosition = clickedPosition
        if (nodesList[clickedPosition].viewType == 105) {
            nodesList[clickedNodePosition].tooltipsVisible = false
        }
        val visibility = nodesList[clickedNodePosition].active
        for (node in nodesList) {
            node.active = false
            node.textActive = false
        }
        nodesList[clickedNodePosition].active = !visibility
        bottomSheetVisibilityEvent.value = !visibility
        showKeyboardEvent.value = false
        showZoomButtonEvent.value = visibility
        nodesListLiveData.value = nodesList
        if (nodesList[clickedNodePosition].active) {
            imageIsInTheNode.value = nodesList[clickedNodePosition].imagePath != ""
            clickedIconPosition.value = nodesList[clickedNodePosition].clickedIconPosition
            clickedColorPosition.value = nodesList[clickedNodePosition].clickedColorPosition
            clickedFontPosition.value = nodesList[clickedNodePosition].clickedFontPosition
            selectedCalendar.value = nodesList[clickedNodePosition].selectedCalendar
        }
        toggleBannerVisibility()
    }

    /**
     * Writes straight into the node while the user types. Cancel restores the snapshot. A null
     * input is stored as the text "null", since Kotlin's toString on a null receiver returns that.
     */
    fun onTextChanged(inputText: CharSequence?) {
        nodesList[clickedNodePosition].title = inputText.toString()
    }

    fun onDescriptionChanged(inputText: CharSequence?) {
        nodesList[clickedNodePosition].description = inputText.toString()
    }

    /**
     * Adds a node whose parentNodeId is the clicked node's id. It goes one node width to the
     * right, 20 px lower. Example with a 300 px node width: a clicked node at leftMargin 500 gives
     * startX 800. If 800 + 300 exceeds the layout width, startX becomes 200 and startY moves up by
     * 100 dp.
     */
    fun onClickAddMainItemNode(context: Context) {
        val addedNodeId = getNewNodeId()

        var startX = nodesList[clickedNodePosition].leftMargin +
                dpToPx(ITEM_NODE_WIDTH_IN_DP, context.resources).toInt()
        var startY = nodesList[clickedNodePosition].topMargin + 20
        if (startX + dpToPx(ITEM_NODE_WIDTH_IN_DP, context.resources) >
            dpToPx(LAYOUT_SIZE_IN_DP, context.resources)
        ) {
            startX = nodesList[clickedNodePosition].leftMargin -
                    dpToPx(ITEM_NODE_WIDTH_IN_DP, context.resources).toInt()
            startY -= dpToPx(100, context.resources).toInt()
        }

        nodesList[clickedNodePosition].active = false
        val clickedId = nodesList[clickedNodePosition].id
        // bind is set only on the visible new node, not on its companion entries.
        val nodeUiEntity = NodeUiEntity(
            id = addedNodeId,
            leftMargin = startX,
            topMargin = startY,
            parentNodeId = clickedId,
            color = -16606482,
            fontPath = defaultFontPath,
            clickedIconPosition = 1,
            clickedColorPosition = 3,
            clickedFontPosition = 8,
            selectedCalendar = null,
            bind = true,
            idForLayout = UUID.randomUUID().toString()
        )
        // Five companion entries with viewType 102. Each has its own idForLayout so that delete
        // can find it later.
        val dot1 = NodeUiEntity(
            viewType = 102,
            idForLayout = UUID.randomUUID().toString()
        )
        val dot2 = NodeUiEntity(
            viewType = 102,
            idForLayout = UUID.randomUUID().toString()
        )
        val line1 = NodeUiEntity(
            viewType = 102,
            idForLayout = UUID.randomUUID().toString()
        )
        val line2 = NodeUiEntity(
            viewType = 102,
            idForLayout = UUID.randomUUID().toString()
        )
        val line3 = NodeUiEntity(
            viewType = 102,
            idForLayout = UUID.randomUUID().toString()
        )
        // startNodeId links the new node to the clicked node's layout id. endNodeId links it to
        // its own.
        nodeUiEntity.startNodeId = nodesList[clickedNodePosition].idForLayout
        nodeUiEntity.endNodeId = nodeUiEntity.idForLayout
        // The new node is appended at the end, so inserting companions before it never shifts it.
        nodesList.add(
            nodeUiEntity
        )
        // Each insert lands just before the clicked node, keeping dot1, dot2, line1, line2 and
        // line3 in order directly ahead of it. Example: a clicked node at index 3 sits at index 8
        // after these five.
        nodesList.add(
            clickedNodePosition, dot1
        )
        nodesList.add(
            clickedNodePosition + 1, dot2
        )
        nodesList.add(
            clickedNodePosition + 2, line1
        )
        nodesList.add(
            clickedNodePosition + 3, line2
        )
        nodesList.add(
            clickedNodePosition + 4, line3
        )
        // Taken after the inserts above, so the id reflects the updated list. The parent is the
        // clicked node, which now sits five places further down.
        val line4Id = getNewNodeId()
        // Same margins and parent as the new node, but viewType 101 and a separate numeric id.
        val line4 = NodeUiEntity(
            id = line4Id,
            leftMargin = startX,
            topMargin = startY,
            parentNodeId = clickedId,
            color = -16606482,
            fontPath = defaultFontPath,
            clickedIconPosition = 1,
            clickedColorPosition = 3,
            clickedFontPosition = 8,
            selectedCalendar = null,
            viewType = 101,
            idForLayout = UUID.randomUUID().toString()
        )
        // Placed after line3 and before the clicked node, which moves one more step. In the
        // example, it goes from 8 to 9.
        nodesList.add(
            clickedNodePosition + 5, line4
        )
        // These layout ids let onClickDeleteItemNode find and remove all six companions.
        nodeUiEntity.dot1Id = dot1.idForLayout
        nodeUiEntity.dot2Id = dot2.idForLayout
        nodeUiEntity.line1Id = line1.idForLayout
        nodeUiEntity.line2Id = line2.idForLayout
        nodeUiEntity.line3Id = line3.idForLayout
        nodeUiEntity.line4Id = line4.idForLayout

        Log.d(
            "GGG",
            "clickedNodePosition = $clickedNodePosition"
        )

        // Indexes are looked up again by id because the inserts shifted them. The clicked node
        // records the new id in arrowTo.
        nodesList[getPositionById(clickedId)].arrowTo.add(addedNodeId)
        nodesList[getPositionById(clickedId)].active = false
        nodesList[getPositionById(addedNodeId)].textActive = true

        // Selection moves to the new node, which opens in text-editing mode with the keyboard
        // shown and a snapshot taken for cancel.
        this.clickedNodePosition = getPositionById(addedNodeId)
        bottomSheetVisibilityEvent.value = false
        descriptionVisible = nodesList[clickedNodePosition].descriptionVisible
        nodesList[clickedNodePosition].titleFocused = true
        nodesList[clickedNodePosition].descriptionFocused = false
        inputNodeTitle = nodesList[clickedNodePosition].title
        inputNodeDescription = nodesList[clickedNodePosition].description
        showKeyboardEvent.value = true
        Log.d("TAG", "NEW clickedNodePosition = $clickedNodePosition")
        imageIsInTheNode.value = nodesList[clickedNodePosition].imagePath != ""

        clickedIconPosition.value = nodesList[clickedNodePosition].clickedIconPosition
        clickedColorPosition.value = nodesList[clickedNodePosition].clickedColorPosition
        clickedFontPosition.value = nodesList[clickedNodePosition].clickedFontPosition
        selectedCalendar.value = nodesList[clickedNodePosition].selectedCalendar

        nodesListLiveData.value = nodesList

        // Passes the full entry count, companions included, since nodesList.size counts every
        // entry.
        rateUsUseCase.setElementsInMindMapNumber(nodesList.size)
        val moveNodeEntity = MoveNodeEntity(2, startX, startY)
        moveScreenToCenterOfNode.value = moveNodeEntity

        bottomBannerVisible.value = false

        logEvent("add_new", "name", "partnertask")
    }

    /**
     * Adds a node below the clicked one and does nothing when the clicked entry has viewType 105.
     * Example: topMargin 1000 and a 200 px node height give startY 1200 and bottomY 1400. If the
     * layout is 1300 px, the node goes above instead, at startY 800.
     */
    fun onClickAddChildItemNode(context: Context) {
        if (nodesList[clickedNodePosition].viewType == 105)
            return
        val addedNodeId = getNewNodeId()

        val startX = nodesList[clickedNodePosition].leftMargin
        var startY = nodesList[clickedNodePosition].topMargin + if (nodesList[clickedNodePosition].imagePath == "")
            dpToPx(ITEM_NODE_HEIGHT_IN_DP, context.resources).toInt()
            else dpToPx(ITEM_NODE_WITH_IMAGE_HEIGHT_IN_DP, context.resources).toInt()
        val bottomY = startY +
                if (nodesList[clickedNodePosition].imagePath == "") dpToPx(ITEM_NODE_HEIGHT_IN_DP, context.resources)
                else dpToPx(ITEM_NODE_WITH_IMAGE_HEIGHT_IN_DP, context.resources)
        if (bottomY > dpToPx(LAYOUT_SIZE_IN_DP, context.resources)) {
            startY = nodesList[clickedNodePosition].topMargin - if (nodesList[clickedNodePosition].imagePath == "")
                dpToPx(ITEM_NODE_HEIGHT_IN_DP, context.resources).toInt()
                else dpToPx(ITEM_NODE_WITH_IMAGE_HEIGHT_IN_DP, context.resources).toInt()
        }

        nodesList[clickedNodePosition].active = false
        // The new node copies the clicked node's parentNodeId. That parent's arrowTo, rather than
        // the clicked node's, receives the new id.
        val parentId = nodesList[clickedNodePosition].parentNodeId
        val clickedNodeId = nodesList[clickedNodePosition].id
        val nodeUiEntity = NodeUiEntity(
            id = addedNodeId,
            leftMargin = startX,
            topMargin = startY,
            parentNodeId = parentId,
            color = -16606482,
            fontPath = defaultFontPath,
            clickedIconPosition = 1,
            clickedColorPosition = 3,
            clickedFontPosition = 8,
            selectedCalendar = null,
            bind = true,
            idForLayout = UUID.randomUUID().toString()
        )
        val dot1 = NodeUiEntity(
            viewType = 102,
            idForLayout = UUID.randomUUID().toString()
        )
        val dot2 = NodeUiEntity(
            viewType = 102,
            idForLayout = UUID.randomUUID().toString()
        )
        val line1 = NodeUiEntity(
            viewType = 102,
            idForLayout = UUID.randomUUID().toString()
        )
        val line2 = NodeUiEntity(
            viewType = 102,
            idForLayout = UUID.randomUUID().toString()
        )
        val line3 = NodeUiEntity(
            viewType = 102,
            idForLayout = UUID.randomUUID().toString()
        )
        // The start node is copied from the clicked node, so the companions go in ahead of that
        // shared start node.
        nodeUiEntity.startNodeId = nodesList[clickedNodePosition].startNodeId
        nodeUiEntity.endNodeId = nodeUiEntity.idForLayout
        nodesList.add(
            nodeUiEntity
        )

        // Index of the start node by layout id, or -2 when none matches.
        val nodeUiEntityIndex = getPositionById(nodesList, nodeUiEntity.startNodeId)
        // As in onClickAddMainItemNode, each insert lands just before the start node, so the six
        // companions end up in order directly ahead of it.
        nodesList.add(
            nodeUiEntityIndex, dot1
        )
        nodesList.add(
            nodeUiEntityIndex + 1, dot2
        )
        nodesList.add(
            nodeUiEntityIndex + 2, line1
        )
        nodesList.add(
            nodeUiEntityIndex + 3, line2
        )
        nodesList.add(
            nodeUiEntityIndex + 4, line3
        )
        // Taken after the inserts above, so the id reflects the updated list. The parent is the
        // clicked node's id, taken before the inserts could shift it.
        val line4Id = getNewNodeId()
        val line4 = NodeUiEntity(
            id = line4Id,
            leftMargin = startX,
            topMargin = startY,
            parentNodeId = clickedNodeId,
            color = -16606482,
            fontPath = defaultFontPath,
            clickedIconPosition = 1,
            clickedColorPosition = 3,
            clickedFontPosition = 8,
            selectedCalendar = null,
            viewType = 101,
            idForLayout = UUID.randomUUID().toString()
        )
        nodesList.add(
            nodeUiEntityIndex + 5, line4
        )
        nodeUiEntity.dot1Id = dot1.idForLayout
        nodeUiEntity.dot2Id = dot2.idForLayout
        nodeUiEntity.line1Id = line1.idForLayout
        nodeUiEntity.line2Id = line2.idForLayout
        nodeUiEntity.line3Id = line3.idForLayout
        nodeUiEntity.line4Id = line4.idForLayout

        Log.d("TAG", "clickedNodePosition = ${nodesList[clickedNodePosition].id}")
        Log.d("TAG", "addedNodeId = $addedNodeId")
        Log.d("TAG", "parentNodeId = ${nodesList[clickedNodePosition].parentNodeId}")

        // If parentId matches no entry, the id lookup returns 0 and the first entry receives the
        // arrow.
        nodesList[getPositionById(
            parentId
        )].arrowTo.add(addedNodeId)
        nodesList[getPositionById(addedNodeId)].textActive = true

        this.clickedNodePosition = getPositionById(addedNodeId)
        bottomSheetVisibilityEvent.value = false
        descriptionVisible = nodesList[clickedNodePosition].descriptionVisible
        nodesList[clickedNodePosition].titleFocused = true
        nodesList[clickedNodePosition].descriptionFocused = false
        inputNodeTitle = nodesList[clickedNodePosition].title
        inputNodeDescription = nodesList[clickedNodePosition].description
        showKeyboardEvent.value = true
        Log.d("TAG", "NEW clickedNodePosition = $clickedNodePosition")
        imageIsInTheNode.value = nodesList[clickedNodePosition].imagePath != ""

        clickedIconPosition.value = nodesList[clickedNodePosition].clickedIconPosition
        clickedColorPosition.value = nodesList[clickedNodePosition].clickedColorPosition
        clickedFontPosition.value = nodesList[clickedNodePosition].clickedFontPosition
        selectedCalendar.value = nodesList[clickedNodePosition].selectedCalendar

        nodesListLiveData.value = nodesList

        rateUsUseCase.setElementsInMindMapNumber(nodesList.size)
        val moveNodeEntity = MoveNodeEntity(2, startX, startY)
        moveScreenToCenterOfNode.value = moveNodeEntity

        bottomBannerVisible.value = false

        logEvent("add_new", "name", "subtask")
    }

    /**
     * Deletes the clicked node and returns at once for viewType 105. Each companion is located
     * again before removal, because each removal shifts later indexes. Any entry whose start node
     * was the deleted node is relinked to the deleted node's own start node. Its six companions
     * move to sit directly before that start node.
     */
    fun onClickDeleteItemNode(context: Context) {
        if (nodesList[clickedNodePosition].viewType == 105)
            return
        val clickedId = getPositionById(clickedNodePosition)
        Log.d("TAG", "clickedId = $clickedId")
        val node = nodesList[clickedNodePosition]
        nodesList.removeAt(getPositionById(nodesList, node.dot1Id))
        nodesList.removeAt(getPositionById(nodesList, node.dot2Id))
        nodesList.removeAt(getPositionById(nodesList, node.line1Id))
        nodesList.removeAt(getPositionById(nodesList, node.line2Id))
        nodesList.removeAt(getPositionById(nodesList, node.line3Id))
        nodesList.removeAt(getPositionById(nodesList, node.line4Id))
        // The range is fixed before the loop, which is possible because each remove inside is
        // paired with an add and the size stays the same.
        for (i in 0..nodesList.lastIndex) {
            if (node.idForLayout == nodesList[i].startNodeId) {
                val elem = nodesList[i]
                val dot1 = nodesList[getPositionById(nodesList, elem.dot1Id)]
                nodesList.remove(dot1)
                // Inserting at the start node's current index places the entry just before it.
                // Repeating this for all six keeps the order dot1 through line4.
                nodesList.add(getPositionById(nodesList, node.startNodeId), dot1)
                val dot2 = nodesList[getPositionById(nodesList, elem.dot2Id)]
                nodesList.remove(dot2)
                nodesList.add(getPositionById(nodesList, node.startNodeId), dot2)
                val line1 = nodesList[getPositionById(nodesList, elem.line1Id)]
                nodesList.remove(line1)
                nodesList.add(getPositionById(nodesList, node.startNodeId), line1)
                val line2 = nodesList[getPositionById(nodesList, elem.line2Id)]
                nodesList.remove(line2)
                nodesList.add(getPositionById(nodesList, node.startNodeId), line2)
                val line3 = nodesList[getPositionById(nodesList, elem.line3Id)]
                nodesList.remove(line3)
                nodesList.add(getPositionById(nodesList, node.startNodeId), line3)
                val line4 = nodesList[getPositionById(nodesList, elem.line4Id)]
                nodesList.remove(line4)
                nodesList.add(getPositionById(nodesList, node.startNodeId), line4)

                elem.startNodeId = node.startNodeId
            }
        }
        // The node itself is removed last, after its layout id has served as the key for
        // relinking.
        nodesList.removeAt(getPositionById(nodesList, node.idForLayout))
        // Selection moves to the deleted node's start node, which becomes active with the bottom
        // sheet open and its picker values pushed.
        val idByIdForLayout = getPositionById(nodesList, node.startNodeId)

        val moveNodeEntity = MoveNodeEntity(
            2,
            nodesList[idByIdForLayout].leftMargin,
            nodesList[idByIdForLayout].topMargin
        )
        moveScreenToCenterOfNode.value = moveNodeEntity

        rateUsUseCase.setElementsInMindMapNumber(nodesList.size)

        nodesList[idByIdForLayout].active = true
        clickedNodePosition = idByIdForLayout
        nodesListLiveData.value = nodesList

        imageIsInTheNode.value = nodesList[clickedNodePosition].imagePath != ""

        clickedIconPosition.value = nodesList[clickedNodePosition].clickedIconPosition
        clickedColorPosition.value = nodesList[clickedNodePosition].clickedColorPosition
        clickedFontPosition.value = nodesList[clickedNodePosition].clickedFontPosition
        selectedCalendar.value = nodesList[clickedNodePosition].selectedCalendar

        bottomSheetVisibilityEvent.value = true

        toggleBannerVisibility()
    }

    /**
     * Linear search by idForLayout. Returns -2 when no entry matches.
     */
    private fun getPositionById(list: List<NodeUiEntity>, nodeId: String?): Int {
        for (i in 0 until list.size) {
            if (list[i].idForLayout == nodeId) {
                return i
            }
        }
        return -2
    }

    /**
     * Keeps the text that onTextChanged already wrote, closes text editing and the keyboard, and
     * brings back the zoom button and the banner.
     */
    fun onClickSaveText() {
        nodesList[clickedNodePosition].textActive = false
        nodesListLiveData.value = nodesList
        showKeyboardEvent.value = false
        showZoomButtonEvent.value = true

        bottomBannerVisible.value = true
        logEvent("present_standard_banner")
    }

    /**
     * Restores the title, description and descriptionVisible captured when editing began, then
     * closes editing the same way save does.
     */
    fun onClickCancelText() {
        nodesList[clickedNodePosition].title = inputNodeTitle
        nodesList[clickedNodePosition].description = inputNodeDescription
        nodesList[clickedNodePosition].descriptionVisible = descriptionVisible
        nodesList[clickedNodePosition].textActive = false
        nodesListLiveData.value = nodesList
        showKeyboardEvent.value = false
        showZoomButtonEvent.value = true

        bottomBannerVisible.value = true
        logEvent("present_standard_banner")
    }

    /**
     * Shows the description field and moves focus to it. Removing the description moves focus back
     * to the title.
     */
    fun onClickAddDescriptionToNode() {
        nodesList[clickedNodePosition].descriptionVisible = true
        nodesList[clickedNodePosition].titleFocused = false
        nodesList[clickedNodePosition].descriptionFocused = true
        nodesListLiveData.value = nodesList
        showKeyboardEvent.value = true
    }

    fun onClickDeleteDescriptionFromNode() {
        nodesList[clickedNodePosition].descriptionVisible = false
        nodesList[clickedNodePosition].titleFocused = true
        nodesList[clickedNodePosition].descriptionFocused = false
        nodesListLiveData.value = nodesList
        showKeyboardEvent.value = true
    }

    /**
     * Caches the bitmap and passes its path in the bundle. navigate throws
     * IllegalArgumentException when the action is unknown from the current destination, so that
     * case is caught and only printed.
     */
    fun onClickShareView(bitmap: Bitmap, context: Context, navController: NavController) {
        val mindMapFilePath = fileGeneratorUseCase.saveBitmapToCache(bitmap, context)
        val bundle = Bundle()
        bundle.putString(KEY_MIND_MAP_SCREEN_PATH, mindMapFilePath)
        try {
            navController.navigate(
                R.id.action_bottomPanelFragment_to_sharingBottomSheetFragment,
                bundle
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * The bitmap is recycled only after the file path has been produced from it. Navigation back
     * happens inside the save callback, so it waits for the save.
     */
    fun onClickArrowBack(bitmap: Bitmap, context: Context) {
        Log.d("TAG", "onClickArrowBack")
        val pathAfterSave = fileGeneratorUseCase.getFilePathFromBitmap(bitmap, context)
        if (!bitmap.isRecycled)
            bitmap.recycle()
        mindMap.imagePath = pathAfterSave
        mindMap.nodesList = nodesList
        databaseUseCase.saveMindMapByPosition(mindMap, position) {
            navigator?.navigateToBackFromMyMindMap()
        }
    }

    fun onBottomSheetStateChanged(state: Boolean) {
        bottomSheetExpanded.value = state
    }

    /**
     * MONTH is zero-based, as in java.util.Calendar. Hour and minute come from a fresh instance,
     * not from the argument. sumSeconds example: 1,700,000,000,000 ms × 0.001 gives 1,700,000,000
     * s, minus 1,000,000,000 gives 700,000,000.
     */
    private fun changeMindMapDate(calendar: Calendar) {
        mindMap.year = calendar.get(Calendar.YEAR)
        mindMap.month = calendar.get(Calendar.MONTH)
        mindMap.week = calendar.get(Calendar.WEEK_OF_MONTH)
        mindMap.day = calendar.get(Calendar.DAY_OF_MONTH)
        val hourOfDay = Calendar.getInstance()
        mindMap.hour = hourOfDay.get(Calendar.HOUR_OF_DAY)
        mindMap.minute = hourOfDay.get(Calendar.MINUTE)
        mindMap.sumSeconds = ((Calendar.getInstance().timeInMillis * 0.001) - 1000000000.0).toInt()
    }

    /**
     * Applies to every active entry. A year of 1 clears the date; any other year stores the
     * calendar and a day.month.year string, with MONTH raised by one because it is zero-based. The
     * list is re-posted once per active entry.
     */
    fun onClickCalendarDay(calendar: Calendar) {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        for (i in 0 until nodesList.size) {
            if (nodesList[i].active) {
                if (year == 1) {
                    nodesList[i].selectedCalendar = null
                    nodesList[i].date = ""
                } else {
                    nodesList[i].selectedCalendar = calendar
                    nodesList[i].date = "${day.toPatternString()}.${(month + 1).toPatternString()}.$year"
                }
                nodesListLiveData.value = nodesList
            }
        }
    }

    /**
     * This method and onClickFont, onClickColor and onImageFromGalleryOrCameraReady act on the
     * first active entry. They do nothing when none is active.
     */
    fun onClickIcon(
        path: String,
        position: Int,
    ) {
        val activeNodePosition = getPositionActiveNode()
        if (activeNodePosition == NO_ACTIVE_NODES) return
        nodesList[activeNodePosition].iconPath = path
        nodesList[activeNodePosition].clickedIconPosition = position
        nodesListLiveData.value = nodesList
    }

    /**
     * Returns the first match only. NO_ACTIVE_NODES when nothing is active.
     */
    private fun getPositionActiveNode(): Int {
        for (i in 0 until nodesList.size) {
            if (nodesList[i].active) {
                return i
            }
        }
        return NO_ACTIVE_NODES
    }

    fun onClickFont(fontPath: String, position: Int) {
        val activeNodePosition = getPositionActiveNode()
        if (activeNodePosition == NO_ACTIVE_NODES) return
        nodesList[activeNodePosition].fontPath = fontPath
        nodesList[activeNodePosition].clickedFontPosition = position
        nodesListLiveData.value = nodesList
    }

    fun onClickColor(color: Int, position: Int) {
        val activeNodePosition = getPositionActiveNode()
        if (activeNodePosition == NO_ACTIVE_NODES) return
        nodesList[activeNodePosition].color = color
        nodesList[activeNodePosition].clickedColorPosition = position
        nodesListLiveData.value = nodesList
    }

    /**
     * An empty path means the node has no image, and imageIsInTheNode follows that. The scroll
     * target is set 130 dp below the node's top.
     */
    fun onImageFromGalleryOrCameraReady(imagePath: String, context: Context) {
        val activeNodePosition = getPositionActiveNode()
        if (activeNodePosition == NO_ACTIVE_NODES) return
        if (imagePath == "")
            imageIsInTheNode.value = false
        else
            imageIsInTheNode.value = true
        nodesList[activeNodePosition].imagePath = imagePath
        nodesListLiveData.value = nodesList
        if (nodesList[activeNodePosition].active) {
            val moveNodeEntity = MoveNodeEntity(
                2,
                nodesList[activeNodePosition].leftMargin,
                nodesList[activeNodePosition].topMargin + dpToPx(130, context.resources).toInt()
            )
            moveScreenToCenterOfNode.value = moveNodeEntity
        }
    }

    /**
     * Background touches: ACTION_DOWN records the time and logs a hit test against the standard
     * node size. A release within 300 ms, or any two-finger move, deactivates all nodes.
     */
    fun onTouchZoomLayout(event: MotionEvent, resources: Resources) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                val calendar = Calendar.getInstance()
                actionDownTime = calendar.timeInMillis
                for (i in 0 until nodesList.size) {
                    if (event.x >= nodesList[i].leftMargin &&
                        event.x <= nodesList[i].leftMargin + dpToPx(ITEM_NODE_WIDTH_IN_DP, resources) &&
                        event.y >= nodesList[i].topMargin &&
                        event.y <= nodesList[i].topMargin + dpToPx(ITEM_NODE_HEIGHT_IN_DP, resources)
                    ) {
                        Log.d("TAG", "CLICK")
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                val calendar = Calendar.getInstance()
                actionUpTime = calendar.timeInMillis
                val difference = actionUpTime - actionDownTime
                if (difference <= 300) {
                    makeAllNodesInactive()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount == 2) { // Если используется zoom (2 pointer'a)
                    makeAllNodesInactive()
                }
            }
        }
    }

    /**
     * Clears active, textActive and tooltipsVisible everywhere. The list is re-posted and the
     * sheet, banner and keyboard are updated only when at least one entry changed, which avoids
     * redundant redraws.
     */
    fun makeAllNodesInactive() {
        showZoomButtonEvent.value = true
        var activeNodesCount = 0
        for (i in 0 until nodesList.size) {
            if (nodesList[i].active || nodesList[i].textActive || nodesList[i].tooltipsVisible) {
                nodesList[i].active = false
                nodesList[i].textActive = false
                nodesList[i].tooltipsVisible = false
                activeNodesCount++
            }
        }
        if (activeNodesCount>0) {
            nodesListLiveData.value = nodesList
            bottomSheetVisibilityEvent.value = false
            toggleBannerVisibility()
            showKeyboardEvent.value = false
        }
    }

    /**
     * Returns one more than the largest id, so an empty list gives 1. Example: ids 0, 1, 2 and 5
     * give 6. Once id 5 is deleted, the next id is 3.
     */
    private fun getNewNodeId(): Int {
        var newNodeId = 0
        for (i in 0 until nodesList.size) {
            if (nodesList[i].id > newNodeId) {
                newNodeId = nodesList[i].id
            }
        }
        return newNodeId + 1
    }

    /**
     * Marks the offer place before the upgrade click is logged.
     */
    fun onClickPremiumButtonUpgrade() {
        ecosystemRepository?.setOfferPlace("premium")
        logEvent("click_premium")
    }
}
