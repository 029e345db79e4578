/*
 * Draws a mind map by inflating one view per entry of a NodeUiEntity list into a RelativeLayout
 * inside a ZoomLayout, and sends node touches, clicks and text edits to MyMindMapViewModel.
 * onViewCreated must build the view model first, then look up the views, then register LiveData
 * observers. A node-list emission rebuilds the whole layout, a move emission only shifts one
 * view's margins, and several other emissions are handed to a MyMindBottomSheetFragment found
 * through the child fragment manager. Going back and sharing both clear the edit flags on every
 * node, redraw, and after 300 ms capture the container with ScreenshotMaker for the view model;
 * onPause also captures it.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.calrovo.IdeaMapping.App
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.NodeUiEntity
import com.calrovo.IdeaMapping.presentation.NavigatorCallback
import com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.MyMindBottomSheetFragment
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_HEIGHT_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_WIDTH_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_WITH_IMAGE_HEIGHT_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.KEY_CLICKED_MIND_MAP_POSITION
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.calrovo.IdeaMapping.utils.afterTextChanged
import com.calrovo.IdeaMapping.utils.dpToPx
import com.calrovo.IdeaMapping.utils.setVisible
import com.calrovo.IdeaMapping.utils.toggleVisibilityBanner
import com.otaliastudios.zoom.ZoomLayout
import java.util.Calendar

/**
 * The layout id given to the Fragment constructor is inflated by the default onCreateView, so the
 * lookups that run from onViewCreated can find their views.
 */
class MyMindMapFragment : Fragment(R.layout.fragment_main_my_mind_map) {

    /**
     * Found in initViewModel rather than init because the view model receives it in onViewCreated;
     * bottomBannerVisible later shows or hides it.
     */
    private var bannerLayout: LinearLayout? = null

    /**
     * Disabled while a share is in progress and enabled again once the share screenshot has been
     * captured.
     */
    internal var arrowBackButton: ImageView? = null
    /**
     * Both zoom buttons are shown or hidden by showZoomButtonEvent, and are also shown when
     * sharing starts.
     */
    private var zoomPlusView: ImageButton? = null
    private var zoomMinusView: ImageButton? = null
    /**
     * One-finger scrolling on its engine is switched on when the zoom layout itself is touched and
     * off when a node or node text field is touched, so dragging a node does not also pan the map.
     */
    internal var zoomLayout: ZoomLayout? = null
    /**
     * Disabled together with arrowBackButton for the length of a share.
     */
    internal var sharingButton: ImageView? = null
    /**
     * Built in init as a non-cancelable dialog; shown by back and share, and dismissed when a
     * share succeeds and on every onPause.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Its visibility follows premiumButtonUpgradeVisible.
     */
    private var premiumButtonUpgrade: Button? = null

    /**
     * Holds every node, anchor point and line view, with each child's index used as its position;
     * it is also the view that screenshots are drawn from.
     */
    private var parentLayout: RelativeLayout? = null

    /**
     * Resolved on first use only and the same instance reused after that. The lookup takes the
     * first child of the primary navigation fragment; the cast throws if nothing is found or the
     * fragment is of another type.
     */
    private val childFragment by lazy {
        childFragmentManager.getCurrentNavigationFragment() as MyMindBottomSheetFragment
    }

    /**
     * Set by initViewModel, which has to run before anything else touches it.
     */
    private lateinit var viewModel: MyMindMapViewModel

    /**
     * Mirrors the latest productPurchased emission; onClickSharing reads it to decide whether to
     * add a watermark.
     */
    private var productPurchased = false

    /**
     * The order below matters: initViewModel assigns viewModel, init finds the views that the
     * observer callbacks change, and only then are the observers registered against
     * viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()

        init()

        setMinZoom()

        setOnBackPressedListener()

        // Resource id 0 removes the background again once the limit no longer applies.
        viewModel.limitReached.observe(viewLifecycleOwner) { isLimit ->
            if (isLimit)
                parentLayout?.setBackgroundResource(R.drawable.ic_zoom_limit_rectangle)
            else
                parentLayout?.setBackgroundResource(0)
        }

        viewModel.showZoomButtonEvent.observe(viewLifecycleOwner) { show ->
            if (show) {
                zoomPlusView?.visibility = View.VISIBLE
                zoomMinusView?.visibility = View.VISIBLE
            } else {
                zoomPlusView?.visibility = View.GONE
                zoomMinusView?.visibility = View.GONE
            }
        }

        // Each emission throws away all child views and inflates them again from the list.
        viewModel.nodesListLiveData.observe(viewLifecycleOwner) { nodesList ->
            generateNodeByList(nodesList)
        }

        // Only the margins of the view whose id matches are changed; nothing is rebuilt.
        viewModel.moveNode.observe(viewLifecycleOwner) { moveEntity ->
            setMarginToViewById(moveEntity.id, moveEntity.leftMargin, moveEntity.topMargin)
        }

        // This observer and the four after it pass the value straight on to the bottom sheet child
        // fragment.
        viewModel.imageIsInTheNode.observe(viewLifecycleOwner) { imageInNode ->
            isImageInTheNodeChanged(imageInNode)
        }

        viewModel.clickedIconPosition.observe(viewLifecycleOwner) {
            clickedIconPositionChanged(it)
        }

        viewModel.clickedColorPosition.observe(viewLifecycleOwner) {
            clickedColorPositionChanged(it)
        }

        viewModel.clickedFontPosition.observe(viewLifecycleOwner) {
            clickedFontPositionChanged(it)
        }

        viewModel.selectedCalendar.observe(viewLifecycleOwner) {
            selectedCalendarChanged(it)
        }

        viewModel.imageConnectingLinesBetweenNodes.observe(viewLifecycleOwner) {

        }

        // Like the sharing and back paths, this goes through the child fragment.
        viewModel.bottomSheetVisibilityEvent.observe(viewLifecycleOwner) {
            setBottomSheetVisibility(it)
        }

        // true shows the keyboard and false hides it.
        viewModel.showKeyboardEvent.observe(viewLifecycleOwner) {
            if (it)
                showKeyboard(requireContext())
            else
                hideKeyboard(requireContext())
        }

        // This observer gets a reference to the fragment rather than a lambda.
        viewModel.moveScreenToCenterOfNode.observe(viewLifecycleOwner, MyMindMapFragmentEntityObserver(this))

        // Bound to the view's lifecycle, so each new view replaces the observer of the last one.
        // bannerLayout is still null-checked.
        viewModel.bottomBannerVisible.observe(
            /*owner =*/ viewLifecycleOwner,
            /*observer =*/ ::onChangeBottomBannerVisibility
        )

        // Both method-reference observers below are tied to the view lifecycle, so they are
        // dropped when the view is destroyed.
        viewModel.premiumButtonUpgradeVisible.observe(viewLifecycleOwner, ::togglePremiumButtonVisibility)

        viewModel.productPurchased.observe(viewLifecycleOwner, ::toggleAdsInChildFragment)
    }

    /**
     * Captures the container before super.onPause, without making it square. The view model gets
     * the bitmap only when one is produced, and the progress dialog is dismissed whatever the
     * outcome.
     */
    override fun onPause() {
        val bitmapScreen = ScreenshotMaker().makeScreenshot(
            makeImageSquare = false,
            nodesList = viewModel.nodeList,
            resources = resources,
            viewForDrawing = parentLayout
        )
        if (bitmapScreen != null)
            viewModel.onPause(bitmapScreen, requireContext())
        progressDialog?.dismiss()
        super.onPause()
    }

    /**
     * Undoes the attachNavigator call made in initViewModel, so the view model holds the activity
     * callback only while the view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        viewModel.detachNavigator()
    }

    /**
     * Collects the use cases from the App's mindMapComponent, builds the view model through a
     * custom factory, then attaches the navigator and reports view creation with the banner
     * container.
     */
    private fun initViewModel() {
        val mindMapComponent = (requireActivity().application as App).mindMapComponent

        val databaseUseCase = mindMapComponent.provideDatabaseUseCase()

        val rateUsUseCase = mindMapComponent.provideRateUsUseCase()

        val assetsUseCase = mindMapComponent.provideAssetsUseCase()

        val fileGeneratorUseCase = mindMapComponent.provideFileGeneratorUseCase()

        // The host activity has to implement NavigatorCallback; otherwise this cast throws.
        val navigationCallback = activity as NavigatorCallback

        // Falls back to 0 when there are no arguments; getInt itself also returns 0 when the key
        // is missing.
        val clickedMindMapPosition = arguments?.getInt(KEY_CLICKED_MIND_MAP_POSITION) ?: 0

        // ecosystemRepository is null when App.ecosystemComponent is null.
        val ecosystemRepository = App.ecosystemComponent?.provideEcosystemRepository()

        // Ignores modelClass and always builds MyMindMapViewModel. Because the provider is scoped
        // to this fragment, the factory runs only when no instance is stored yet, so the captured
        // arguments are used once per fragment.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MyMindMapViewModel(
                    ecosystemRepository, databaseUseCase, rateUsUseCase, assetsUseCase,
                    fileGeneratorUseCase, clickedMindMapPosition
                ) as T
        }

        viewModel = ViewModelProvider(this, factory).get(MyMindMapViewModel::class.java)

        // view is already set when this runs from onViewCreated, so the lookup can succeed.
        bannerLayout = view?.findViewById(R.id.container_for_banner)

        viewModel.attachNavigator(navigator = navigationCallback)

        // Receives bannerLayout, which may be null if the view has no container_for_banner.
        viewModel.onViewCreated(requireContext(), bannerLayout)
    }

    /**
     * The callback is enabled from the start and tied to viewLifecycleOwner, so it is removed
     * together with the view.
     */
    private fun setOnBackPressedListener() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A null expanded state counts as collapsed, so back then leaves the screen
                // instead of collapsing the sheet.
                if (viewModel.bottomSheetExpanded.value == true)
                    setBottomSheetStateCollapsed()
                else
                    onClickBack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }


    /**
     * Finds the toolbar, zoom and container views and connects their listeners; every lookup goes
     * through the nullable view, so missing ids leave the fields null and their calls skipped.
     */
    private fun init() {
        val bar = view?.findViewById<View>(R.id.toolbar_main_my_mind_map)

        arrowBackButton =
            bar?.findViewById(R.id.imageView_back_arrow_toolbar_my_mind_map)

        // The back arrow's click handling lives in MyMindMapFragmentInitListener, which gets this
        // fragment.
        arrowBackButton?.setOnClickListener(MyMindMapFragmentInitListener(this))

        sharingButton =
            bar?.findViewById(R.id.imageView_export_toolbar_my_mind_map)

        // Both toolbar buttons are disabled before sharing starts so they cannot be tapped again;
        // onClickSharing turns them back on once it has a bitmap.
        sharingButton?.setOnClickListener {
            arrowBackButton?.isEnabled = false
            arrowBackButton?.isClickable = false

            sharingButton?.isEnabled = false
            sharingButton?.isClickable = false

            zoomPlusView?.visibility = View.VISIBLE
            zoomMinusView?.visibility = View.VISIBLE

            onClickSharing()
        }

        zoomLayout = view?.findViewById(R.id.zoomLayout)
        // Zoom animations run for 150 ms.
        zoomLayout?.engine?.setAnimationDuration(150)

        zoomPlusView = view?.findViewById(R.id.button_zoom_plus_my_mind_map)
        // Both zoom buttons also deactivate every node, so no node stays in edit mode while the
        // scale changes.
        zoomPlusView?.setOnClickListener {
            zoomIn()
            viewModel.makeAllNodesInactive()
        }
        zoomMinusView = view?.findViewById(R.id.button_zoom_minus_my_mind_map)
        zoomMinusView?.setOnClickListener {
            zoomOut()
            viewModel.makeAllNodesInactive()
        }

        parentLayout = view?.findViewById(R.id.container_for_mind_map)

        // Turns one-finger scrolling back on, which a node touch may have switched off, and passes
        // the event to the view model. Returning false leaves the event to ZoomLayout's own
        // gesture handling.
        zoomLayout?.setOnTouchListener { _, event ->
            zoomLayout?.engine?.setOneFingerScrollEnabled(true)

            viewModel.onTouchZoomLayout(event, resources)

            false
        }

        premiumButtonUpgrade = view?.findViewById(R.id.premium_button_upgrade)
        premiumButtonUpgrade?.setOnClickListener { viewModel.onClickPremiumButtonUpgrade() }


        // Inflated with a null parent because the dialog supplies the window the view goes into.
        progressDialog = AlertDialog.Builder(requireContext()).apply {
            setView(layoutInflater.inflate(R.layout.dialog_progress_map, null, false))
        }.create()
        progressDialog?.setCancelable(false)
    }

    /**
     * Clears the edit state on every node, redraws and hides the bottom sheet, then after 300 ms
     * captures a square bitmap and passes it to the view model together with the bottom panel's
     * NavController.
     */
    private fun onClickSharing() {
        progressDialog?.show()
        val list = viewModel.nodeList
        // Clearing active, textActive and tooltipsVisible removes the buttons, shadows, save and
        // cancel icons and tooltips that generateNodeByList would draw, so the captured image
        // shows only the map.
        for (i in list.indices) {
            list[i].active = false
            list[i].textActive = false
            list[i].tooltipsVisible = false
        }
        generateNodeByList(list)
        setBottomSheetVisibility(false)

        // The 300 ms delay lets the rebuilt views go through layout before they are drawn into the
        // bitmap.
        Handler(Looper.getMainLooper()).postDelayed({
            // requireActivity throws once the fragment has been detached during the delay; in that
            // case the capture is skipped.
            try {
                requireActivity()
            } catch (e: Exception) {
                e.printStackTrace()
                return@postDelayed
            }
            val controller: NavController = Navigation.findNavController(
                requireActivity(),
                R.id.container_my_mind_map_bottom_panel
            )

            // The watermark is added unless the last productPurchased emission was true.
            val displayWatermark = !productPurchased

            val bitmapScreen = ScreenshotMaker().makeScreenshot(
                makeImageSquare = true,
                withWatermark = displayWatermark,
                nodesList = viewModel.nodeList,
                resources = resources,
                viewForDrawing = parentLayout
            )
            // The dialog is dismissed and both toolbar buttons are enabled again only when a
            // bitmap was produced.
            if (bitmapScreen != null) {
                viewModel.onClickShareView(
                    bitmap = bitmapScreen,
                    context = requireContext(),
                    navController = controller
                )
                progressDialog?.dismiss()
                arrowBackButton?.isEnabled = true
                arrowBackButton?.isClickable = true

                sharingButton?.isEnabled = true
                sharingButton?.isClickable = true
            }
        }, 300)

    }

    /**
     * Same reset and delayed capture as sharing, but the bitmap is not square and goes to
     * onClickArrowBack. The dialog shown here is dismissed by onPause.
     */
    internal fun onClickBack() {
        progressDialog?.show()

        val list = viewModel.nodeList
        for (i in list.indices) {
            list[i].active = false
            list[i].textActive = false
            list[i].tooltipsVisible = false
        }
        generateNodeByList(list)

        Handler(Looper.getMainLooper()).postDelayed({

            val bitmapScreen = ScreenshotMaker().makeScreenshot(
                makeImageSquare = false,
                nodesList = viewModel.nodeList,
                resources = resources,
                viewForDrawing = parentLayout
            )

            if (bitmapScreen != null) {
                viewModel.onClickArrowBack(bitmapScreen, requireContext())
            }
        }, 300)

    }

    /**
     * Rebuilds parentLayout from scratch. n is both each view's child index and, for anchor and
     * node views, its id. Entries of viewType 101 add six children, entries of viewType 102 add
     * none, and every other entry adds one. Bound nodes later find children with indices into
     * nodesList, so list positions and child positions match only when each 101 entry is followed
     * by five entries that add no view.
     */
    fun generateNodeByList(nodesList: List<NodeUiEntity>) {
        parentLayout?.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        var n = -1
        for (i in nodesList.indices) {

            // Adds two item_empty views with ids n and n+1 that serve as anchor points, then four
            // item_line views that keep their inflated ids.
            if (nodesList[i].viewType == 101) {

                var view = inflater.inflate(R.layout.item_empty, parentLayout, false)
                n++
                view.id = n
                parentLayout?.addView(view, n)
                view = inflater.inflate(R.layout.item_empty, parentLayout, false)
                n++
                view.id = n
                parentLayout?.addView(view, n)
                view = inflater.inflate(R.layout.item_line, parentLayout, false)
                n++
                parentLayout?.addView(view, n)
                view = inflater.inflate(R.layout.item_line, parentLayout, false)
                n++
                parentLayout?.addView(view, n)
                view = inflater.inflate(R.layout.item_line, parentLayout, false)
                n++
                parentLayout?.addView(view, n)
                view = inflater.inflate(R.layout.item_line, parentLayout, false)
                n++
                parentLayout?.addView(view, n)

            } else if (nodesList[i].viewType != 102) {

                n++
                if (n == 0) {
                    val view = inflater.inflate(R.layout.item_empty, parentLayout, false)
                    view.id = 0
                    parentLayout?.addView(view, n)
                } else {
                    // The size comes from the dp constants and the position from the entry's
                    // margins, so moveNode can shift the view later by changing margins alone.
                    val heightOfNode = getHeightOfNode(nodesList[i])
                    val widthOfNode = getWidthOfNode()
                    val layoutParams = RelativeLayout.LayoutParams(widthOfNode, heightOfNode)
                    layoutParams.leftMargin = nodesList[i].leftMargin
                    layoutParams.topMargin = nodesList[i].topMargin

                    val view = inflater.inflate(R.layout.item_node, parentLayout, false)
                    view.id = n
                    view.layoutParams = layoutParams
                    parentLayout?.addView(view, n)

                    // Moves the two anchor points to the centres of the start and end nodes and
                    // stretches the four line views between them. Each referenced id must exist in
                    // the list: getPositionById returns -2 when it does not, and nodesList[-2]
                    // throws.
                    if (nodesList[i].bind) {
                        run {

                            //POINT_1
                            val startPos = getPositionById(nodesList, nodesList[i].startNodeId)
                            // A 1x1 view aligned to all four edges of the start node, with margins
                            // of half its width and height, sits at the node's centre. For
                            // example, a 200x100 px node gives margins of 100 and 50.
                            val h = getHeightOfNode(nodesList[startPos]) / 2
                            val w = getWidthOfNode() / 2
                            val viewPoint1 =
                                parentLayout?.getChildAt(
                                    getPositionById(
                                        nodesList,
                                        nodesList[i].dot1Id
                                    )
                                )
                            val lParams = RelativeLayout.LayoutParams(1, 1)
                            // The androidx get operator reads the child at startPos, whose id is
                            // the node's position id set above.
                            val id1 = parentLayout!![startPos].id
                            lParams.addRule(RelativeLayout.ALIGN_START, id1)
                            lParams.addRule(RelativeLayout.ALIGN_END, id1)
                            lParams.addRule(RelativeLayout.ALIGN_TOP, id1)
                            lParams.addRule(RelativeLayout.ALIGN_BOTTOM, id1)
                            lParams.setMargins(w, h, w, h)
                            viewPoint1?.layoutParams = lParams


                            //POINT_2
                            val endPos = getPositionById(nodesList, nodesList[i].endNodeId)
                            val h1 = getHeightOfNode(nodesList[endPos]) / 2
                            val w1 = getWidthOfNode() / 2
                            val viewPoint2 =
                                parentLayout?.getChildAt(
                                    getPositionById(
                                        nodesList,
                                        nodesList[i].dot2Id
                                    )
                                )
                            val lParams2 = RelativeLayout.LayoutParams(1, 1)
                            val id2 = parentLayout!![endPos].id
                            lParams2.addRule(RelativeLayout.ALIGN_START, id2)
                            lParams2.addRule(RelativeLayout.ALIGN_END, id2)
                            lParams2.addRule(RelativeLayout.ALIGN_TOP, id2)
                            lParams2.addRule(RelativeLayout.ALIGN_BOTTOM, id2)
                            lParams2.setMargins(w1, h1, w1, h1)
                            viewPoint2?.layoutParams = lParams2


                            //LINE_1
                            val viewLine1 =
                                parentLayout?.getChildAt(
                                    getPositionById(
                                        nodesList,
                                        nodesList[i].line1Id
                                    )
                                )
                            // LINE_1 spans from point 1's start and top to point 2's end and
                            // bottom, which is the box between the points when point 2 lies right
                            // of and below point 1.
                            val lLineParams1 = RelativeLayout.LayoutParams(0, 0)
                            // viewPoint1 and viewPoint2 are forced non-null here, so both dot ids
                            // must resolve to existing children.
                            lLineParams1.addRule(RelativeLayout.ALIGN_START, viewPoint1!!.id)
                            lLineParams1.addRule(RelativeLayout.ALIGN_END, viewPoint2!!.id)
                            lLineParams1.addRule(RelativeLayout.ALIGN_TOP, viewPoint1.id)
                            lLineParams1.addRule(RelativeLayout.ALIGN_BOTTOM, viewPoint2.id)
                            viewLine1?.layoutParams = lLineParams1
                            viewLine1?.scaleX = 1f
                            val lineView1 =
                                viewLine1?.findViewById<LineView>(R.id.line_between_node)
                            // All four lines take the start node's colour.
                            lineView1?.lineColor = nodesList[startPos].color


                            //LINE_2
                            val viewLine2 =
                                parentLayout?.getChildAt(
                                    getPositionById(
                                        nodesList,
                                        nodesList[i].line2Id
                                    )
                                )
                            // LINE_2 pairs point 1's bottom with point 2's top, which fits point 2
                            // lying above point 1; scaleX of -1 mirrors the drawing horizontally.
                            val lLineParams2 = RelativeLayout.LayoutParams(0, 0)
                            lLineParams2.addRule(RelativeLayout.ALIGN_START, viewPoint1.id)
                            lLineParams2.addRule(RelativeLayout.ALIGN_END, viewPoint2.id)
                            lLineParams2.addRule(RelativeLayout.ALIGN_BOTTOM, viewPoint1.id)
                            lLineParams2.addRule(RelativeLayout.ALIGN_TOP, viewPoint2.id)
                            viewLine2?.layoutParams = lLineParams2
                            viewLine2?.scaleX = -1f
                            val lineView2 =
                                viewLine2?.findViewById<LineView>(R.id.line_between_node)
                            lineView2?.lineColor = nodesList[startPos].color


                            //LINE_3
                            val viewLine3 =
                                parentLayout?.getChildAt(
                                    getPositionById(
                                        nodesList,
                                        nodesList[i].line3Id
                                    )
                                )
                            // LINE_3 and LINE_4 swap start and end, which fits point 2 lying left
                            // of point 1; their scaleX values mirror LINE_2 and LINE_1.
                            val lLineParams3 = RelativeLayout.LayoutParams(0, 0)
                            lLineParams3.addRule(RelativeLayout.ALIGN_END, viewPoint1.id)
                            lLineParams3.addRule(RelativeLayout.ALIGN_START, viewPoint2.id)
                            lLineParams3.addRule(RelativeLayout.ALIGN_TOP, viewPoint1.id)
                            lLineParams3.addRule(RelativeLayout.ALIGN_BOTTOM, viewPoint2.id)
                            lLineParams3.addRule(RelativeLayout.BELOW)
                            viewLine3?.layoutParams = lLineParams3
                            viewLine3?.scaleX = -1f
                            val lineView3 =
                                viewLine3?.findViewById<LineView>(R.id.line_between_node)
                            lineView3?.lineColor = nodesList[startPos].color


                            //LINE_4
                            val viewLine4 =
                                parentLayout?.getChildAt(
                                    getPositionById(
                                        nodesList,
                                        nodesList[i].line4Id
                                    )
                                )
                            val lLineParams4 = RelativeLayout.LayoutParams(0, 0)
                            lLineParams4.addRule(RelativeLayout.ALIGN_END, viewPoint1.id)
                            lLineParams4.addRule(RelativeLayout.ALIGN_START, viewPoint2.id)
                            lLineParams4.addRule(RelativeLayout.ALIGN_BOTTOM, viewPoint1.id)
                            lLineParams4.addRule(RelativeLayout.ALIGN_TOP, viewPoint2.id)
                            viewLine4?.layoutParams = lLineParams4
                            viewLine4?.scaleX = 1f
                            val lineView4 =
                                viewLine4?.findViewById<LineView>(R.id.line_between_node)
                            lineView4?.lineColor = nodesList[startPos].color
                        }
                    }


                    //BUTTONS
                    val dotAdd = view.findViewById<ImageButton>(R.id.button_add_item_node)
                    val dotDelete = view.findViewById<ImageButton>(R.id.button_delete_item_node)
                    val subDirAdd = view.findViewById<ImageView>(R.id.button_add_child_item_node)

                    //TOOLTIPS
                    val tooltipUpper =
                        view.findViewById<TextView>(R.id.textView_tooltips_upper_item_node)
                    val tooltipLower =
                        view.findViewById<TextView>(R.id.textView_tooltips_lower_item_node)

                    //TEXT
                    val textInput =
                        view.findViewById<EditText>(R.id.textView_text_item_node)
                    val deadline =
                        view.findViewById<TextView>(R.id.textView_date_item_node)
                    val date = view.findViewById<ImageView>(R.id.imageView_calendar_item_node)
                    val icon = view.findViewById<ImageView>(R.id.imageView_icon_item_node)

                    //COLOR
                    val color =
                        view.findViewById<ImageView>(R.id.imageView_colored_background_item_node)

                    //IMAGE
                    val imageView =
                        view.findViewById<ImageView>(R.id.imageView_from_gallery_item_node)

                    //DESCRIPTION
                    val descriptionInput =
                        view.findViewById<EditText>(R.id.textView_description_item_node)

                    //OTHER
                    val saveText = view.findViewById<ImageView>(R.id.button_save_text_item_node)
                    val cancelText =
                        view.findViewById<ImageView>(R.id.button_cancel_text_item_node)
                    val shadow = view.findViewById<ImageView>(R.id.imageView_item_node_shadow)
                    val addDescriptionText =
                        view.findViewById<TextView>(R.id.textView_item_node_add_node_description)
                    val addDescriptionImage =
                        view.findViewById<ImageView>(R.id.imageView_item_node_add_node_description)
                    val deleteDescriptionText =
                        view.findViewById<TextView>(R.id.textView_item_node_delete_node_description)
                    val deleteDescriptionImage =
                        view.findViewById<ImageView>(R.id.imageView_item_node_delete_node_description)
                    val layoutMyMindInfo =
                        view.findViewById<View>(R.id.layout_item_node_info)


                    //SHOW FIELD TYPE (NAME/NOTE)
                    textInput?.setText(nodesList[i].title)
                    descriptionInput?.setText(nodesList[i].description)

                    //SHOW TOOLTIPS
                    if (nodesList[i].tooltipsVisible) {
                        // INVISIBLE rather than GONE keeps the tooltips' space in the node layout.
                        tooltipUpper?.visibility = View.VISIBLE
                        tooltipLower?.visibility = View.VISIBLE
                    } else {
                        tooltipUpper?.visibility = View.INVISIBLE
                        tooltipLower?.visibility = View.INVISIBLE
                    }

                    //CALENDAR (DATE)
                    val layoutParamsDate = deadline?.layoutParams as ConstraintLayout.LayoutParams
                    val layoutParamsCalendar =
                        date?.layoutParams as ConstraintLayout.LayoutParams
                    // With an empty date, both views are hidden and shrunk to 1 px high; otherwise
                    // the text is shown at 20 dp and the calendar icon at 15 dp.
                    if (nodesList[i].date == "") {
                        deadline?.visibility = View.INVISIBLE
                        date?.visibility = View.INVISIBLE
                        layoutParamsDate.height = 1
                        layoutParamsCalendar.height = 1
                    } else {
                        date?.visibility = View.VISIBLE
                        deadline?.visibility = View.VISIBLE
                        deadline?.text = nodesList[i].date
                        layoutParamsDate.height = dpToPx(20, resources).toInt()
                        layoutParamsCalendar.height = dpToPx(15, resources).toInt()
                    }
                    deadline?.layoutParams = layoutParamsDate
                    date?.layoutParams = layoutParamsCalendar

                    //ACTIVE BUTTONS ADD DOT and DELETE DOT
                    if (nodesList[i].active) {
                        dotAdd?.visibility = View.VISIBLE
                        dotDelete?.visibility = View.VISIBLE
                        subDirAdd?.visibility = View.VISIBLE
                        // For viewType 105 the delete and add-child buttons are dimmed to 40%
                        // opacity. Views are inflated fresh on every rebuild, so the alpha never
                        // carries over to other nodes.
                        if (nodesList[i].viewType == 105) {
                            dotDelete?.alpha = 0.4f
                            subDirAdd?.alpha = 0.4f
                        }
                        tooltipLower?.visibility = View.VISIBLE
                    } else {
                        dotAdd?.visibility = View.INVISIBLE
                        dotDelete?.visibility = View.INVISIBLE
                        subDirAdd?.visibility = View.INVISIBLE
                    }

                    //ACTIVE TEXT (CONFIRM and CANCEL)
                    if (nodesList[i].textActive) {
                        saveText?.visibility = View.VISIBLE
                        cancelText?.visibility = View.VISIBLE

                        // Only one of the add-note and delete-note controls is shown, depending on
                        // whether the description is visible.
                        if (nodesList[i].descriptionVisible) {
                            deleteDescriptionText?.visibility = View.VISIBLE
                            deleteDescriptionImage?.visibility = View.VISIBLE
                            addDescriptionText?.visibility = View.GONE
                            addDescriptionImage?.visibility = View.GONE
                        } else {
                            deleteDescriptionText?.visibility = View.GONE
                            deleteDescriptionImage?.visibility = View.GONE
                            addDescriptionText?.visibility = View.VISIBLE
                            addDescriptionImage?.visibility = View.VISIBLE
                        }

                        if (nodesList[i].titleFocused) {
                            // The whole title is selected on focus only while it still equals the
                            // literal "Name", the same text used as the hint below.
                            if (nodesList[i].title == "Name") {
                                Log.d("TAG", "SELECT")
                                textInput?.setSelectAllOnFocus(true)
                            } else {
                                Log.d("TAG", "UN SELECT")
                                textInput?.setSelectAllOnFocus(false)
                            }
                            textInput?.requestFocus()
                        }
                        if (nodesList[i].descriptionFocused) {
                            descriptionInput?.requestFocus()
                        }

                        textInput?.hint = "Name"
                        descriptionInput?.hint = "Note"
                    } else {
                        textInput?.hint = ""
                        descriptionInput?.hint = ""

                        saveText?.visibility = View.INVISIBLE
                        cancelText?.visibility = View.INVISIBLE
                        textInput?.isFocusable = false
                        descriptionInput?.isFocusable = false

                        addDescriptionText?.visibility = View.GONE
                        addDescriptionImage?.visibility = View.GONE
                        deleteDescriptionText?.visibility = View.GONE
                        deleteDescriptionImage?.visibility = View.GONE
                    }

                    //DESCRIPTION VISIBILITY
                    val layoutParamsDescription =
                        descriptionInput?.layoutParams as ConstraintLayout.LayoutParams
                    // A hidden description keeps a 1 px height so it takes almost no room in the
                    // node.
                    if (nodesList[i].descriptionVisible) {
                        descriptionInput?.visibility = View.VISIBLE

                        layoutParamsDescription.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        descriptionInput?.visibility = View.INVISIBLE

                        layoutParamsDescription.height = 1
                    }
                    descriptionInput?.layoutParams = layoutParamsDescription

                    //SHADOW
                    if (nodesList[i].textActive || nodesList[i].active) {
                        shadow?.visibility = View.VISIBLE
                    } else if (!nodesList[i].textActive && !nodesList[i].active) {
                        shadow?.visibility = View.INVISIBLE
                    }

                    //FIELD ICON
                    if (nodesList[i].iconPath == "") {
                        icon?.visibility = View.INVISIBLE
                        val layoutParamsIcon =
                            icon?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParamsIcon.width = dpToPx(4, resources).toInt()
                        icon?.layoutParams = layoutParamsIcon
                    } else {
                        icon?.visibility = View.VISIBLE
                        icon?.let {
                            Glide.with(requireContext())
                                .load(nodesList[i].iconPath)
                                .into(it)
                        }
                        val layoutParamsIcon =
                            icon?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParamsIcon.width = dpToPx(40, resources).toInt()
                        icon?.layoutParams = layoutParamsIcon
                    }

                    //FONT
                    if (nodesList[i].fontPath =="") {
                        textInput?.typeface = Typeface.createFromAsset(
                            requireContext().assets,
                            nodesList[i].defaultFontPath
                        )
                    } else {
                        textInput?.typeface = Typeface.createFromAsset(
                            requireContext().assets,
                            nodesList[i].fontPath
                        )
                    }

                    //BACKGROUND COLOR
                    color?.setColorFilter(nodesList[i].color)

                    //BACKGROUND IMAGE
                    if (nodesList[i].imagePath=="") {
                        imageView?.setImageResource(0)
                        val layoutParamsImage =
                            imageView?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParamsImage.height = 1
                        imageView?.layoutParams = layoutParamsImage
                    } else {
                        imageView?.let {
                            Glide.with(requireContext())
                                .load(nodesList[i].imagePath)
                                .transform(
                                    CenterCrop(), RoundedCornersTransformation(
                                        20, 0,
                                        RoundedCornersTransformation.CornerType.TOP
                                    )
                                )
                                .into(it)
                        }
                        val layoutParamsImage = imageView?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParamsImage.height = dpToPx(150, resources).toInt()
                        imageView?.layoutParams = layoutParamsImage
                    }

                    // None of these handlers passes a node id, so the view model chooses which
                    // node they act on.
                    dotAdd?.setOnClickListener {
                        viewModel.onClickAddMainItemNode(context = requireContext())
                    }

                    subDirAdd?.setOnClickListener {
                        viewModel.onClickAddChildItemNode(context = requireContext())
                    }

                    dotDelete?.setOnClickListener {
                        viewModel.onClickDeleteItemNode(context = requireContext())
                    }

                    saveText?.setOnClickListener { viewModel.onClickSaveText() }
                    cancelText?.setOnClickListener { viewModel.onClickCancelText() }

                    addDescriptionText?.setOnClickListener { viewModel.onClickAddDescriptionToNode() }
                    deleteDescriptionText?.setOnClickListener { viewModel.onClickDeleteDescriptionFromNode() }

                    // Every keystroke in the title or note field is passed to the view model.
                    textInput?.let { inputField ->
                        inputField.afterTextChanged { text ->
                            viewModel.onTextChanged(inputText = text)
                        }
                    }

                    descriptionInput?.let { inputField ->
                        inputField.afterTextChanged { text ->
                            viewModel.onDescriptionChanged(inputText = text)
                        }
                    }


                    // Touch forwarding goes only to fields of nodes not in text edit mode.
                    // setListener consumes the event, so nodes in edit mode keep normal EditText
                    // touch handling for typing.
                    if (textInput!=null && !nodesList[i].textActive){
                        setListener(
                            inputField = textInput,
                            nodeId = nodesList[i].id
                        )
                        setListener(
                            inputField = descriptionInput,
                            nodeId = nodesList[i].id
                        )
                    }

                    // Switches off one-finger scrolling so that a drag on the node goes to the
                    // view model rather than panning the map. The lambda's own view is the touched
                    // info layout, and its parent is passed on. Returning true consumes the event.
                    layoutMyMindInfo?.setOnTouchListener { view, event ->
                        zoomLayout?.engine?.setOneFingerScrollEnabled(false)

                        viewModel.onTouchItemNode(
                            nodeId = nodesList[i].id,
                            event = event,
                            context = requireContext(),
                            v = view.parent as View
                        )

                        true
                    }
                }

            }
        }
    }

    /**
     * Nodes with an image use the taller dp constant; the converted pixel value is truncated to an
     * Int.
     */
    private fun getHeightOfNode(node: NodeUiEntity): Int {
        return (
                if (node.imagePath=="")
                    dpToPx(ITEM_NODE_HEIGHT_IN_DP, resources)
                else
                    dpToPx(ITEM_NODE_WITH_IMAGE_HEIGHT_IN_DP, resources)
                ).toInt()
    }


    /**
     * Every node has the same width, so the bind block can halve it without looking at the node.
     */
    private fun getWidthOfNode(): Int {
        return dpToPx(ITEM_NODE_WIDTH_IN_DP, resources).toInt()
    }

    /**
     * Passes the field's grandparent as v, and consumes every touch after switching off one-finger
     * scrolling. A null field is skipped.
     */
    private fun setListener(inputField: EditText?,
                            nodeId: Int) {
        inputField?.setOnTouchListener { view, event ->
            zoomLayout?.engine?.setOneFingerScrollEnabled(false)
            viewModel.onTouchItemNode(
                nodeId = nodeId,
                event = event,
                context = requireContext(),
                v = view.parent.parent as View
            )

            true
        }
    }

    // Returns the index of the node with the given layout id, or -2 if there is none.
    private fun getPositionById(nodesList: List<NodeUiEntity>, id: String): Int {
        // The index is the first match in list order. -2 lies outside every index: nodesList[-2]
        // throws and getChildAt(-2) returns null.
        return nodesList.indices.find { nodesList[it].idForLayout == id } ?: -2
    }

    private fun showKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard's current state, so it shows the keyboard only if the
        // keyboard is hidden when this is called.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    /**
     * Uses the window token of the fragment's root view, falling back to the activity's focused
     * view; does nothing if both are null.
     */
    private fun hideKeyboard(context: Context) {
        var rootView = view?.rootView
        if (rootView == null) rootView = requireActivity().currentFocus
        if (rootView != null) {
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(rootView.windowToken, 0)
        }
    }

    /**
     * Scans every child and keeps the last one whose id matches. Nothing changes if there is no
     * match or the child's params are not RelativeLayout params.
     */
    private fun setMarginToViewById(viewId: Int, leftMargin: Int, topMargin: Int) {
        var mView: View? = null

        parentLayout?.forEach { view ->
            if (view.id == viewId) {
                mView = view
            }
        }

        val param = mView?.layoutParams as? RelativeLayout.LayoutParams

        param?.leftMargin = leftMargin

        param?.topMargin = topMargin

        // Setting the params again requests a new layout pass. Anchor points aligned to this node
        // by id, and the lines aligned to them, follow it on that pass.
        mView?.layoutParams = param
    }

    private fun zoomIn() = zoomLayout?.zoomIn()

    private fun zoomOut() = zoomLayout?.zoomOut()

    /**
     * Sets a minimum zoom of 0.5 one second after view creation through a main-thread handler;
     * zoomLayout is read when the delay ends, so a null field skips the call.
     */
    private fun setMinZoom() {
        Handler(Looper.getMainLooper()).postDelayed({
            zoomLayout?.setMinZoom(0.5f)
        }, 1000)
    }

    /**
     * Pops the back stack of the bottom panel's navigation host; callable from outside this class.
     */
    fun onClickCancel(){
        val controller = Navigation.findNavController(
            requireActivity(),
            R.id.container_my_mind_map_bottom_panel
        )
        controller.popBackStack()
    }

    /**
     * These public pass-throughs hand choices from outside callers to the view model unchanged.
     */
    fun onClickCalendarDay(calendar: Calendar) = viewModel.onClickCalendarDay(calendar)

    fun onClickIcon(iconPath: String, position: Int) = viewModel.onClickIcon(iconPath, position)

    fun onClickFont(fontPath: String, position: Int) = viewModel.onClickFont(fontPath, position)

    fun onClickColor(color: Int, position: Int) = viewModel.onClickColor(color, position)

    fun onImageFromGalleryReady(imagePath: String) = viewModel.onImageFromGalleryOrCameraReady(
        imagePath,
        requireContext()
    )

    fun onBottomSheetStateChanged(stateExpanded: Boolean) = viewModel.onBottomSheetStateChanged(stateExpanded)

    /**
     * Does nothing while bannerLayout is null.
     */
    private fun onChangeBottomBannerVisibility(bannerVisible: Boolean) = bannerLayout?.toggleVisibilityBanner(
        bannerVisible,
        resources
    )

    private fun togglePremiumButtonVisibility(premiumButtonVisible: Boolean) {
        premiumButtonUpgrade?.setVisible(premiumButtonVisible)
    }

    /**
     * Returns null when there is no primary navigation fragment; first() throws when that fragment
     * has no child fragments.
     */
    private fun FragmentManager.getCurrentNavigationFragment(): Fragment? =
        primaryNavigationFragment?.childFragmentManager?.fragments?.first()

    /**
     * The flag is stored before it is forwarded, so a later share reads the latest purchase state
     * when it decides on the watermark.
     */
    private fun toggleAdsInChildFragment(productPurchased: Boolean) {
        this.productPurchased = productPurchased
        childFragment.toggleAds(productPurchased)
    }

    /**
     * This method and the helpers below only delegate to the bottom sheet child fragment, and
     * resolve it on first use.
     */
    private fun isImageInTheNodeChanged(imageInTheNode: Boolean) {
        childFragment.isImageInTheNode(imageInTheNode)
    }

    private fun clickedIconPositionChanged(position: Int) {
        childFragment.clickedIconPositionChanged(position)
    }

    private fun clickedColorPositionChanged(position: Int) {
        childFragment.clickedColorPositionChanged(position)
    }

    private fun clickedFontPositionChanged(position: Int) {
        childFragment.clickedFontPositionChanged(position)
    }

    private fun selectedCalendarChanged(selectedCalendar: Calendar?) {
        childFragment.selectedCalendarChanged(selectedCalendar)
    }

    private fun setBottomSheetStateCollapsed() = childFragment.collapsedBottomSheet()

    private fun setBottomSheetVisibility(isVisible: Boolean) = childFragment.setBottomSheetVisibility(isVisible)

}
