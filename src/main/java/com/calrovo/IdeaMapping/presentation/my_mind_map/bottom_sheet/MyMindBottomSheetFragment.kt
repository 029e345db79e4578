/*
 * A bottom sheet for editing a mind-map node's date, image, icon, color and font: header tabs and
 * panel controls send clicks to an injected presenter, which calls back through
 * MyMindBottomSheetView to highlight a tab, swap which pre-inflated panel sits in the shared
 * container, fill the adapters and show or hide locked overlays. The App component injects the
 * presenter, which is then attached in onViewCreated and detached in onDestroyView. initView must
 * run before any show or set method, because it builds the panels, adapters and calendar those
 * methods use. Taking or picking an image goes through a permission check, then the presenter,
 * then an activity-for-result launch whose result is handed back to the presenter. The parent
 * screen pushes node state in through the public methods at the end, such as toggleAds and
 * selectedCalendarChanged.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calrovo.IdeaMapping.App
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.ColorUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.FontUiEntity
import com.calrovo.IdeaMapping.domain.entity.ui.IconUiEntity
import com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.adapter.ColorAdapter
import com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.adapter.FontAdapter
import com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.adapter.IconAdapter
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_TAKES_ONE_PLACE
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_TAKES_SIX_PLACE
import com.calrovo.IdeaMapping.utils.Constants.Companion.REQUEST_CODE_PERMISSION
import com.calrovo.IdeaMapping.utils.Constants.Companion.REQUEST_CODE_PICK_IMAGE_FROM_CAMERA
import com.calrovo.IdeaMapping.utils.Constants.Companion.REQUEST_CODE_PICK_IMAGE_FROM_GALLERY
import com.calrovo.IdeaMapping.utils.setVisible
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.util.Calendar

import javax.inject.Inject

/**
 * Acts as the presenter's view and as the shared click listener for the five header tabs.
 */
class MyMindBottomSheetFragment :
    Fragment(R.layout.fragment_bottom_sheet),
    MyMindBottomSheetView,
    View.OnClickListener {

    /**
     * Set by the App component in onViewCreated; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: MyMindBottomSheetPresenter

    /**
     * Created in initView, so the set-list methods below must not be called before it has run.
     */
    private lateinit var colorAdapter: ColorAdapter
    private lateinit var fontAdapter: FontAdapter
    private lateinit var iconAdapter: IconAdapter

    /**
     * Header tabs; each uses this fragment as its click listener, and the show*Active/Inactive
     * pairs swap its background.
     */
    private var date: TextView? = null
    private var image: TextView? = null
    private var icon: TextView? = null
    private var color: TextView? = null
    private var font: TextView? = null

    /**
     * Panels inflated once in initView and kept detached; at most one of them is placed in
     * parentLayout at a time by the show*Layout methods.
     */
    private var colorLayout: View? = null
    private var fontLayout: View? = null
    private var imageDeleteLayout: View? = null
    private var imageAddLayout: View? = null
    private var iconLayout: View? = null
    private var dateLayout: View? = null
    /**
     * Overlays over locked content; clicks on them go to the presenter.
     */
    private var lockedColorLayout: View? = null
    private var lockedIconLayout: View? = null
    private var lockedImageLayout: View? = null

    private var parentLayout: LinearLayout? = null
    private var calendarView: MaterialCalendarView? = null
    private var bottomSheetLayout: View? = null
    /**
     * Behavior taken from the bottom_sheet view; every state change is forwarded to
     * presenter.onStateChanged.
     */
    private var bottomSheet: BottomSheetBehavior<View>? = null

    private var makePhotoFromAddLayout: TextView? = null
    private var openGalleryFromAddLayout: TextView? = null
    private var noDateView: ImageView? = null
    private var freeIconView: ImageView? = null

    /**
     * Kept so toggleRecyclerViewScroll can freeze the icon grid.
     */
    private var recyclerViewIcon: RecyclerView? = null

    // 0 - gallery, 1 - camera
    private var openGalleryOrCamera = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must happen before the presenter is used on the next lines; the cast throws
        // ClassCastException if the application is not App.
        requireActivity().application.let {
            (it as App).mindMapComponent.inject(this)
        }
        // The fragment must be hosted by a NavHostFragment, or this cast throws
        // ClassCastException.
        val parentFragment = parentFragment as NavHostFragment
        // Attach comes first so the presenter has a view before onViewCreated runs.
        presenter.onViewAttached(this, parentFragment)
        presenter.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with onViewAttached so the presenter drops this view along with the destroyed
        // hierarchy.
        presenter.onViewDetached()
    }

    override fun initView() {
        bottomSheetLayout = view?.findViewById(R.id.bottom_sheet)
        // Throws NullPointerException if the fragment's view is null or has no bottom_sheet child.
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout!!)
        // setBottomSheetCallback keeps a single callback, so calling initView again replaces it
        // rather than adding another.
        bottomSheet?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                presenter.onStateChanged(newState)
            }
        })

        parentLayout = view?.findViewById(R.id.linearLayout_parent_bottom_sheet)
        // Passing parentLayout with attachToRoot false gives each panel that parent's layout
        // params without attaching it, so the show methods can add it later.
        colorLayout =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_bottom_sheet_color,
                parentLayout,
                false
            )
        fontLayout =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_bottom_sheet_font,
                parentLayout,
                false
            )
        imageDeleteLayout =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_bottom_sheet_image_delete,
                parentLayout,
                false
            )
        imageAddLayout =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_bottom_sheet_image_add,
                parentLayout,
                false
            )
        iconLayout =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_bottom_sheet_icon,
                parentLayout,
                false
            )
        dateLayout =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_bottom_sheet_calendar,
                parentLayout,
                false
            )

        // The header holds the five tab text views looked up below.
        val iconLinearLayout = view?.findViewById<View>(R.id.layout_my_mind_map_bottom_sheet_header)

        date = iconLinearLayout?.findViewById(R.id.textView_date_bottom_sheet_header)
        date?.setOnClickListener(this)

        image = iconLinearLayout?.findViewById(R.id.textView_image_bottom_sheet_header)
        image?.setOnClickListener(this)

        icon = iconLinearLayout?.findViewById(R.id.textView_icon_bottom_sheet_header)
        icon?.setOnClickListener(this)

        color = iconLinearLayout?.findViewById(R.id.textView_color_bottom_sheet_header)
        color?.setOnClickListener(this)

        font = iconLinearLayout?.findViewById(R.id.textView_font_bottom_sheet_header)
        font?.setOnClickListener(this)

        // Color grid has seven columns, and item clicks go straight to the presenter.
        colorAdapter = ColorAdapter(onItemClick = {
            presenter.onItemColorClick(it)
        })
        colorLayout?.findViewById<RecyclerView>(R.id.recyclerView_bottom_sheet_colors)
            ?.apply {
                layoutManager = GridLayoutManager(requireContext(), 7)
                adapter = colorAdapter
            }

        fontAdapter = FontAdapter(onItemClick = {
            presenter.onItemFontClick(it)
        })
        fontLayout?.findViewById<RecyclerView>(R.id.recyclerView_bottom_sheet_font)
            ?.apply {
                // Font grid has five columns.
                layoutManager = GridLayoutManager(requireContext(), 5)
                adapter = fontAdapter
            }

        iconAdapter = IconAdapter(onItemClick = {
            presenter.onItemIconClick(it)
        })

        recyclerViewIcon = iconLayout?.findViewById(R.id.recyclerView_my_mind_maps_bottom_sheet_item)
        recyclerViewIcon?.apply {
            // The icon grid has six spans, so a full-width item fits the whole row.
            val layoutManager = GridLayoutManager(requireContext(), 6)
            // View type 2 takes the whole row, the others one cell
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Asks the adapter for the type at this position; types 0, 1 and any unknown
                    // type get one cell.
                    val type = iconAdapter.getItemViewType(position)
                    return when(type) {
                        0 -> ITEM_TAKES_ONE_PLACE
                        1 -> ITEM_TAKES_ONE_PLACE
                        2 -> ITEM_TAKES_SIX_PLACE
                        else -> ITEM_TAKES_ONE_PLACE
                    }
                }
            }
            this.layoutManager = layoutManager
            adapter = iconAdapter
        }

        // Every photo or gallery button sets openGalleryOrCamera before checking the permission,
        // so the permission result can resume the right action.
        imageDeleteLayout?.findViewById<TextView>(R.id.textView_make_a_photo_bottom_sheet_image_delete)
            ?.setOnClickListener {
                openGalleryOrCamera = 1
                checkCameraPermission()
            }
        imageDeleteLayout?.findViewById<TextView>(R.id.textView_open_gallery_bottom_sheet_image_delete)
            ?.setOnClickListener {
                openGalleryOrCamera = 0
                checkGalleryPermission()
            }
        imageDeleteLayout?.findViewById<TextView>(R.id.textView_delete_photo_bottom_sheet_image_delete)
            ?.setOnClickListener {
                presenter.onClickDeletePhoto()
            }

        makePhotoFromAddLayout = imageAddLayout?.findViewById(R.id.textView_make_a_photo_bottom_sheet_image_add)
        makePhotoFromAddLayout?.setOnClickListener {
            openGalleryOrCamera = 1
            checkCameraPermission()
        }
        openGalleryFromAddLayout = imageAddLayout?.findViewById(R.id.textView_open_gallery_bottom_sheet_image_add)
        openGalleryFromAddLayout?.setOnClickListener {
            openGalleryOrCamera = 0
            checkGalleryPermission()
        }

        calendarView = dateLayout?.findViewById(R.id.calendarView)
        calendarView?.setLeftArrowMask(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_calendar_previous_button
            )
        )
        calendarView?.setRightArrowMask(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_calendar_forward_button
            )
        )

        // decorator is a property initializer, so it is built when the fragment is constructed,
        // before initView runs; its drawable is looked up only when a day is decorated.
        calendarView?.addDecorator(decorator)
        calendarView?.setWeekDayLabels(resources.getStringArray(R.array.material_calendar_week_day_array))
        calendarView?.setTitleMonths(resources.getStringArray(R.array.calendar_months_array))

        // Only selections reach the presenter; deselection events are ignored.
        calendarView?.setOnDateChangedListener { _, date, selected ->
            if (selected) presenter.onClickCalendarDay(date)
        }

        // The no-date button clears the date through the presenter; its icon shows whether the
        // node has a date.
        noDateView = dateLayout?.findViewById(R.id.imageView_delete_date)
        noDateView?.setOnClickListener {
            presenter.onClickDeleteDate()
        }

        lockedImageLayout = imageAddLayout?.findViewById(R.id.layout_locked_image)
        lockedImageLayout?.setOnClickListener {
            presenter.onClickLockedImageLayout()
        }

        lockedColorLayout = colorLayout?.findViewById(R.id.layout_locked_color)
        lockedColorLayout?.setOnClickListener {
            presenter.onClickLockedColorLayout()
        }

        lockedIconLayout = iconLayout?.findViewById(R.id.layout_locked_icon)
        lockedIconLayout?.setOnClickListener {
            presenter.onClickLockedIconLayout()
        }

        // The free-icon view is shown only together with the icon lock overlay (see showIconAds).
        freeIconView = iconLayout?.findViewById(R.id.free_icon_smile)
        freeIconView?.setOnClickListener {
            presenter.onClickFreeIcon()
        }
    }

    override fun toggleRecyclerViewScroll(scrollDisable: Boolean) {
        // suppressLayout(true) stops layout and scroll updates of the icon grid until it is called
        // with false.
        recyclerViewIcon?.suppressLayout(scrollDisable)
    }

    override fun onClick(v: View?) {
        // Dispatches by view id; a null view or any other id does nothing.
        when (v?.id) {
            R.id.textView_date_bottom_sheet_header -> {
                presenter.onClickBottomSheetIconDate()
            }
            R.id.textView_icon_bottom_sheet_header -> {
                presenter.onClickBottomSheetIconIcon()
            }
            R.id.textView_image_bottom_sheet_header -> {
                presenter.onClickBottomSheetIconImage()
            }
            R.id.textView_color_bottom_sheet_header -> {
                presenter.onClickBottomSheetIconColor()
            }
            R.id.textView_font_bottom_sheet_header -> {
                presenter.onClickBottomSheetIconFont()
            }
        }
    }

    /**
     * Active tabs get the header highlight drawable, and inactive ones have their background
     * cleared.
     */
    override fun showBottomSheetDateActive() {
        date?.setBackgroundResource(R.drawable.ic_item_background_bottom_sheet_header)
    }

    override fun showBottomSheetDateInactive() {
        date?.background = null
    }

    override fun showBottomSheetImageActive() {
        image?.setBackgroundResource(R.drawable.ic_item_background_bottom_sheet_header)
    }

    override fun showBottomSheetImageInactive() {
        image?.background = null
    }

    override fun showBottomSheetIconActive() {
        icon?.setBackgroundResource(R.drawable.ic_item_background_bottom_sheet_header)
    }

    override fun showBottomSheetIconInactive() {
        icon?.background = null
    }

    override fun showBottomSheetColorActive() {
        color?.setBackgroundResource(R.drawable.ic_item_background_bottom_sheet_header)
    }

    override fun showBottomSheetColorInactive() {
        color?.background = null
    }

    override fun showBottomSheetFontActive() {
        font?.setBackgroundResource(R.drawable.ic_item_background_bottom_sheet_header)
    }

    override fun showBottomSheetFontInactive() {
        font?.background = null
    }

    override fun setColorsListToBottomSheetAdapter(colors: List<ColorUiEntity>) {
        colorAdapter.setColorsList(colors)
    }

    override fun setFontsListToBottomSheetAdapter(fonts: List<FontUiEntity>) {
        fontAdapter.setFontsList(fonts)
    }

    override fun setIconsListToAdapter(icons: List<IconUiEntity>) {
        iconAdapter.setIconsList(icons)
    }

    override fun showColorLayout() {
        // Clearing first keeps exactly one panel in the container and avoids adding a view that
        // already has a parent, which addView would reject with IllegalStateException; calling
        // showColorLayout twice removes the color panel and adds it again.
        parentLayout?.removeAllViews()
        parentLayout?.addView(colorLayout)
    }

    override fun showFontLayout() {
        parentLayout?.removeAllViews()
        parentLayout?.addView(fontLayout)
    }

    override fun showImageAddLayout() {
        parentLayout?.removeAllViews()
        parentLayout?.addView(imageAddLayout)
    }

    override fun showImageDeleteLayout() {
        parentLayout?.removeAllViews()
        parentLayout?.addView(imageDeleteLayout)
    }

    override fun showDateLayout() {
        parentLayout?.removeAllViews()
        parentLayout?.addView(dateLayout)
    }

    override fun showIconLayout() {
        parentLayout?.removeAllViews()
        // The icon panel is added only when it is non-null.
        iconLayout?.let { parentLayout?.addView(it) }
    }

    override fun pickImageFromGallery() {
        // ACTION_PICK with an image MIME type lets the user choose an image, and the result comes
        // back in onActivityResult under REQUEST_CODE_PICK_IMAGE_FROM_GALLERY.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_FROM_GALLERY)
    }

    override fun showNoDateActive() {
        // Same no-date state that selectedCalendarChanged(null) sets: active icon and no calendar
        // selection.
        noDateView?.setImageResource(R.mipmap.ic_no_date_active)
        calendarView?.clearSelection()
    }

    override fun showNoDateInactive() {
        noDateView?.setImageResource(R.mipmap.ic_no_date_inactive)
    }

    private fun checkCameraPermission() {
        // When the permission is already held the presenter is called at once; otherwise the
        // fragment asks for it and onRequestPermissionsResult continues the flow.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            presenter.onClickMakePhoto(requireContext())
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION)
        }
    }

    private fun checkGalleryPermission() {
        // Same flow as the camera check, using READ_EXTERNAL_STORAGE and the shared request code.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            presenter.onClickOpenGallery()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_CODE_PERMISSION
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val grantedAll = run {
            // Both permission requests use REQUEST_CODE_PERMISSION, so the code alone cannot tell
            // camera from gallery. openGalleryOrCamera, set just before each request, picks the
            // action instead. Results count as granted only when the list is non-empty, the sizes
            // match and every entry is granted. An interrupted request delivers empty arrays and is
            // treated as denied.
            if (requestCode == REQUEST_CODE_PERMISSION && grantResults.isNotEmpty() &&
                grantResults.size == permissions.size
            ) {
                // Any denied entry clears the flag; for example, results [GRANTED, DENIED] give
                // false, so nothing is launched.
                var allPermissionGranted = true
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Log.d(this.javaClass.toString(), "PERMISSION_GRANTED")
                        allPermissionGranted = false
                    }
                }
                allPermissionGranted
            } else false
        }
        if (grantedAll) {
            Log.d("TAG", "3")
            // 0 resumes the gallery and 1 the camera; any other value does nothing.
            when (openGalleryOrCamera) {
                0 -> presenter.onClickOpenGallery()
                1 -> presenter.onClickMakePhoto(requireContext())
            }
            Log.d(this.javaClass.toString(), "PERMISSION_DENIED")
        }
    }

    override fun setStateBottomSheetExpanded() {
        bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun setStateBottomSheetCollapsed() {
        bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun pickImageFromCamera(uriForImage: Uri) {
        // EXTRA_OUTPUT has the camera app write the full image to uriForImage, which is why the
        // camera result is handled without reading the returned intent.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForImage)

        val resolveInfoList: List<ResolveInfo> = requireContext().packageManager
            .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)

        // Every activity that can handle the capture intent gets read and write access to the URI,
        // since the app that opens is not known in advance.
        for (resolveInfo in resolveInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            requireContext().grantUriPermission(
                packageName,
                uriForImage,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }

        startActivityForResult(takePictureIntent, REQUEST_CODE_PICK_IMAGE_FROM_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results return without telling the presenter.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE_PICK_IMAGE_FROM_GALLERY -> {
                // A gallery result with no intent or no URI is ignored.
                val uriFromGallery = data?.data
                if (uriFromGallery != null) {
                    presenter.imageUriReady(requireContext(), uriFromGallery)
                }
            }
            // The image is already at the URI passed to pickImageFromCamera, so the presenter only
            // needs to be told it is ready.
            REQUEST_CODE_PICK_IMAGE_FROM_CAMERA -> presenter.imageFromCameraReady()
        }
    }

    override fun showImageAds() {
        // Dims both image buttons to near-invisible while the lock overlay is shown; hideImageAds
        // sets full opacity again.
        makePhotoFromAddLayout?.alpha = 0.05f
        openGalleryFromAddLayout?.alpha = 0.05f
        view?.findViewById<View>(R.id.layout_locked_image)?.setVisible(true)
    }

    override fun hideImageAds() {
        makePhotoFromAddLayout?.alpha = 1f
        openGalleryFromAddLayout?.alpha = 1f
        view?.findViewById<View>(R.id.layout_locked_image)?.setVisible(false)
    }

    override fun showColorAds() {
        lockedColorLayout?.setVisible(true)
    }

    override fun hideColorAds() {
        view?.findViewById<View>(R.id.layout_locked_color)?.setVisible(false)
    }

    override fun showIconAds() {
        // Icon locking shows the free-icon label, the free icon and the lock overlay together;
        // hideIconAds hides all three.
        iconLayout?.findViewById<TextView>(R.id.free_icon_text)?.setVisible(true)
        freeIconView?.setVisible(true)
        lockedIconLayout?.setVisible(true)
    }

    override fun hideIconAds() {
        iconLayout?.findViewById<TextView>(R.id.free_icon_text)?.setVisible(false)
        freeIconView?.setVisible(false)
        lockedIconLayout?.setVisible(false)
    }

    override fun showFreeIconActive() {
        freeIconView?.setBackgroundResource(R.drawable.ic_item_background_bottom_sheet_header)
    }

    override fun showFreeIconInactive() {
        // Resource id 0 removes the background.
        freeIconView?.setBackgroundResource(0)
    }

    // Highlights today's day in the calendar
    private val decorator = object: DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay): Boolean {
            // Compares era, year and day of year with the current time; day 45 of two different
            // years fails on YEAR, so only today's date is matched.
            val calendar = day.calendar
            val today = Calendar.getInstance()
            val isToday = calendar.get(Calendar.ERA) == today.get(Calendar.ERA)
                    && calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            return isToday
        }

        override fun decorate(view: DayViewFacade) {
            // A fresh drawable is fetched for each decoration; if it is null the day keeps its
            // default background.
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_calendar_day_selector)
            drawable?.let {
                view.setBackgroundDrawable(it)
            }
        }
    }

    /**
     * These public methods let the parent screen pass node state to the presenter.
     */
    fun toggleAds(productPurchased: Boolean) {
        presenter.toggleAds(productPurchased)
    }

    fun isImageInTheNode(imageInTheNode: Boolean) {
        presenter.isImageInTheNode(imageInTheNode)
    }

    /**
     * External click listener for icons, colors & fonts adapters.
     */
    fun clickedIconPositionChanged(position: Int) {
        // Forwards the position with the second argument fixed to false.
        presenter.clickedIconPositionChanged(position, false)
    }

    fun clickedColorPositionChanged(position: Int) {
        presenter.clickedColorPositionChanged(position, false)
    }

    fun clickedFontPositionChanged(position: Int) {
        presenter.clickedFontPositionChanged(position, false)
    }

    /**
     * Shows the given date in the calendar, or the "no date" state when [calendar] is null.
     */
    fun selectedCalendarChanged(calendar: Calendar?) {
        // Sets the calendar and no-date icon directly, without going through the presenter: null
        // clears the selection and marks no-date active, and any date is selected with no-date
        // marked inactive.
        if (calendar == null) {
            noDateView?.setImageResource(R.mipmap.ic_no_date_active)
            calendarView?.clearSelection()
        } else {
            calendarView?.setSelectedDate(calendar)
            noDateView?.setImageResource(R.mipmap.ic_no_date_inactive)
        }
    }

    /**
     * External collapse bottom sheet caller.
     */
    fun collapsedBottomSheet() {
        // Does the same as setStateBottomSheetCollapsed, for callers outside the presenter.
        bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Sets the visibility of the whole bottom sheet. If [bottomSheetVisible] is false
     * we hiding current view and collapsing it.
     */
    fun setBottomSheetVisibility(bottomSheetVisible: Boolean) {
        if (bottomSheetVisible) {
            bottomSheetLayout?.visibility = View.VISIBLE
        } else {
            // Collapsing before hiding means the sheet starts collapsed when it is made visible
            // again.
            bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
            bottomSheetLayout?.visibility = View.GONE
        }
    }

}
