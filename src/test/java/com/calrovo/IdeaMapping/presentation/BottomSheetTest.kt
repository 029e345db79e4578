/*
 * Robolectric tests of the editor's bottom style sheet. Each test starts the app through
 * AppDriver, creates a map and selects its root node, then clicks tabs and list items and reads
 * back the node card and the sheet's own views. They cover colour, font and icon choices kept per
 * node, the locks and add_locked events of an unpaid user, tab highlight and sheet state, the
 * calendar date, and images from the gallery, a documents provider and the camera, with permission
 * and picker results played through Robolectric's shadows.
 */
package com.calrovo.IdeaMapping.presentation

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.calrovo.IdeaMapping.AppDriver
import com.calrovo.IdeaMapping.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obrinex.analytics.Analytic
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyTypeface
import java.time.Duration
import java.util.Calendar

/** Job 15: the style sheet of the selected node, from My Maps through the editor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class BottomSheetTest {

    /**
     * Purchases live in PurchaseManager's shared list, so the unpaid default is put back after
     * every test, paid or not.
     */
    @After
    fun unpaid() = AppDriver.setPaid(false)

    /**
     * The paid state is set before AppDriver starts the activity, so the app sees it from launch.
     * Selecting node 0, the root, brings up the sheet.
     */
    private fun editor(paid: Boolean = false): AppDriver {
        AppDriver.setPaid(paid)
        return AppDriver().apply { createMap("Plans"); selectNode(0) }
    }

    /**
     * An absent view counts as not shown, and isShown is also false when an ancestor is hidden,
     * unlike visibility alone.
     */
    private fun AppDriver.shown(id: Int) = activity.findViewById<View?>(id)?.isShown == true
    private fun AppDriver.node(id: Int, index: Int = 0): View = nodes()[index].findViewById(id)
    private fun AppDriver.nodeColor() = (node(R.id.imageView_colored_background_item_node) as ImageView).colorFilter
    private fun AppDriver.behavior() = BottomSheetBehavior.from(view<View>(R.id.bottom_sheet))
    /**
     * A header tab counts as highlighted when it has a background; ids come back in layout order.
     */
    private fun AppDriver.highlightedTabs() = view<ViewGroup>(R.id.layout_my_mind_map_bottom_sheet_header)
        .children.filter { it.background != null }.map { it.id }.toList()

    /**
     * Positions of the colour rows whose outer ring is visible, i.e. the marked ones. Only rows
     * currently laid out in the RecyclerView are checked.
     */
    private fun AppDriver.markedColors(): List<Int> {
        val list = view<RecyclerView>(R.id.recyclerView_bottom_sheet_colors)
        return (0 until list.childCount).filter {
            list.getChildAt(it).findViewById<View>(R.id.imageView_outer_item_color).visibility == View.VISIBLE
        }
    }

    /** The node's photo once Glide has put it in (Glide decodes off the main thread). */
    private fun AppDriver.nodeImage(): Drawable? {
        // Up to 200 rounds of 20 ms real sleep plus 50 ms of main-looper time, about 4 s of wall
        // clock at most, then null if no drawable arrives.
        repeat(200) {
            (node(R.id.imageView_from_gallery_item_node) as ImageView).drawable?.let { return it }
            Thread.sleep(20)
            idle(Duration.ofMillis(50))
        }
        return null
    }

    /**
     * A blank 40 × 30 bitmap serves as the photo; its content is never checked.
     */
    private fun photo() = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)

    @Test
    fun colourFontAndIconChangeTheSelectedNodeAndStayMarkedPerNode() {
        val app = editor()
        app.click(R.id.textView_color_bottom_sheet_header)
        // The first colour tints the node's background with a red SRC_ATOP filter and becomes the
        // only marked row.
        app.click(app.view<RecyclerView>(R.id.recyclerView_bottom_sheet_colors).getChildAt(0))
        assertEquals(PorterDuffColorFilter(Color.rgb(244, 67, 54), PorterDuff.Mode.SRC_ATOP), app.nodeColor())
        assertEquals(listOf(0), app.markedColors())

        app.click(R.id.textView_font_bottom_sheet_header)
        // Font row 1 sets sans_bold.ttf, which the legacy shadow typeface reports as its family
        // name.
        app.click(app.view<RecyclerView>(R.id.recyclerView_bottom_sheet_font).getChildAt(1))
        val typeface = (app.node(R.id.textView_text_item_node) as TextView).typeface
        assertEquals("fonts/sans_bold.ttf", Shadow.extract<ShadowLegacyTypeface>(typeface).fontDescription.familyName)

        app.click(R.id.textView_icon_bottom_sheet_header)
        app.click(R.id.free_icon_smile)
        assertEquals(View.VISIBLE, app.node(R.id.imageView_icon_item_node).visibility)

        // A second node keeps its own choices; going back to the first shows the first one's.
        app.click(app.node(R.id.button_add_item_node))
        app.selectNode(1)
        app.click(R.id.textView_color_bottom_sheet_header)
        // The new node starts with colour row 3 marked and no icon, while node 0 keeps row 0 and
        // its smile icon, whose button has a background when marked.
        assertEquals(listOf(3), app.markedColors())
        assertEquals(View.INVISIBLE, app.node(R.id.imageView_icon_item_node, 1).visibility)
        app.selectNode(0)
        assertEquals(listOf(0), app.markedColors())
        app.click(R.id.textView_icon_bottom_sheet_header)
        assertNotNull(app.view<View>(R.id.free_icon_smile).background)
    }

    @Test
    fun unpaidLocksColoursPastTheSeventhIconsAndImagesAndTheirOverlaysLogThePlace() {
        val app = editor()
        val defaultColor = app.nodeColor()
        app.click(R.id.textView_color_bottom_sheet_header)
        // Row 7 is past the free colours for an unpaid user, so the node keeps its default colour
        // and the default row 3 stays marked. The lock overlay then takes the click.
        app.click(app.view<RecyclerView>(R.id.recyclerView_bottom_sheet_colors).getChildAt(7))
        assertEquals(defaultColor, app.nodeColor())
        assertEquals(listOf(3), app.markedColors())
        app.click(R.id.layout_locked_color)

        app.click(R.id.textView_icon_bottom_sheet_header)
        val icons = app.view<RecyclerView>(R.id.recyclerView_my_mind_maps_bottom_sheet_item)
        // The icon at adapter position 3 is locked for an unpaid user: clicking it leaves the node
        // without an icon and shows the lock overlay.
        val lockedIcon = icons.findViewHolderForAdapterPosition(3)!!.itemView
            .findViewById<View>(R.id.imageButton_item_my_mind_map_icon_inactive)
        app.click(lockedIcon)
        assertEquals(View.INVISIBLE, app.node(R.id.imageView_icon_item_node).visibility)
        assertTrue(app.shown(R.id.layout_locked_icon))
        app.click(R.id.layout_locked_icon)

        app.click(R.id.textView_image_bottom_sheet_header)
        assertTrue(app.shown(R.id.layout_locked_image))
        app.click(R.id.layout_locked_image)

        // Each lock overlay click logs add_locked with its place, in the order clicked.
        val places = Analytic.getLoggerApi().events.filter { it.name == "add_locked" }.mapNotNull { it.params["name"] }
        assertEquals(listOf("color", "icon", "image"), places)
    }

    @Test
    fun aTabOpensItsPanelAndExpandsAgainCollapsesDraggingOpensIconsCollapsingClearsTabs() {
        val app = editor()
        // A tab click on a collapsed sheet expands it and highlights only that tab, and another
        // tab swaps the panel. Clicking the open tab again collapses the sheet and clears every
        // highlight.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, app.behavior().state)
        app.click(R.id.textView_color_bottom_sheet_header)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, app.behavior().state)
        assertTrue(app.shown(R.id.recyclerView_bottom_sheet_colors))
        assertEquals(listOf(R.id.textView_color_bottom_sheet_header), app.highlightedTabs())

        app.click(R.id.textView_font_bottom_sheet_header)
        assertTrue(app.shown(R.id.recyclerView_bottom_sheet_font))
        assertFalse(app.shown(R.id.recyclerView_bottom_sheet_colors))
        assertEquals(listOf(R.id.textView_font_bottom_sheet_header), app.highlightedTabs())

        app.click(R.id.textView_font_bottom_sheet_header)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, app.behavior().state)
        assertEquals(emptyList<Int>(), app.highlightedTabs())

        app.behavior().state = BottomSheetBehavior.STATE_EXPANDED // the user drags the sheet up
        app.idle(Duration.ofSeconds(1))
        // Dragging the sheet open with no tab chosen opens the icon panel; the idle lets the state
        // callback run first.
        assertEquals(listOf(R.id.textView_icon_bottom_sheet_header), app.highlightedTabs())
        assertTrue(app.shown(R.id.recyclerView_my_mind_maps_bottom_sheet_item))

        app.behavior().state = BottomSheetBehavior.STATE_COLLAPSED // and down again
        app.idle(Duration.ofSeconds(1))
        assertEquals(emptyList<Int>(), app.highlightedTabs())
    }

    @Test
    fun aCalendarDaySetsTheNodeDateAndNoDateClearsIt() {
        val app = editor()
        app.click(R.id.textView_date_bottom_sheet_header)
        val pager = app.view<ViewGroup>(R.id.mcv_pager)
        // The calendar pager holds several month views as children; the one whose left edge equals
        // the pager's scroll offset is on screen.
        val month = pager.children.first { it.left == pager.scrollX }
        // Flattens a view tree depth-first, and only a visible day view reading 15 is taken.
        fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap(::views) ?: emptySequence())
        app.click(views(month).first { it is TextView && it.text == "15" && it.visibility == View.VISIBLE })

        val today = Calendar.getInstance()
        // MONTH is zero-based, hence +1, and %02d pads it to two digits, giving day.month.year.
        val expected = "15.%02d.%d".format(today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR))
        assertEquals(expected, (app.node(R.id.textView_date_item_node) as TextView).text.toString())
        assertEquals(View.VISIBLE, app.node(R.id.textView_date_item_node).visibility)
        assertEquals(View.VISIBLE, app.node(R.id.imageView_calendar_item_node).visibility)

        // Removing the date hides both date views and clears the calendar's selection too.
        app.click(R.id.imageView_delete_date)
        assertEquals(View.INVISIBLE, app.node(R.id.textView_date_item_node).visibility)
        assertEquals(View.INVISIBLE, app.node(R.id.imageView_calendar_item_node).visibility)
        assertNull(app.view<MaterialCalendarView>(R.id.calendarView).selectedDate)
    }

    @Test
    fun aGalleryImageShowsInTheNodeAndDeletePhotoRemovesIt() {
        val app = editor(paid = true)
        app.click(R.id.textView_image_bottom_sheet_header)
        assertFalse(app.shown(R.id.layout_locked_image))
        app.click(R.id.textView_open_gallery_bottom_sheet_image_add)
        app.grantRequestedPermissions()
        val pick = app.startedForResult(Intent.ACTION_PICK)
        assertEquals("image/*", pick.type)

        // The gallery hands back a MediaStore image.
        val resolver = app.activity.contentResolver
        // The picked image is a MediaStore row whose stream holds a PNG, delivered as the pick's
        // result data.
        val image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        })!!
        resolver.openOutputStream(image)!!.use { photo().compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app.activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(image))
        app.idle()

        // Once the image is in, the sheet offers deleting it instead of adding one.
        assertNotNull(app.nodeImage())
        assertTrue(app.shown(R.id.textView_delete_photo_bottom_sheet_image_delete))

        app.click(R.id.textView_delete_photo_bottom_sheet_image_delete)
        val nodeImage = app.node(R.id.imageView_from_gallery_item_node) as ImageView
        assertNull(nodeImage.drawable)
        // Deleting leaves the image view with no drawable and a height of 1 pixel, and the add
        // choice comes back.
        assertEquals(1, nodeImage.layoutParams.height)
        assertTrue(app.shown(R.id.textView_open_gallery_bottom_sheet_image_add))
    }

    @Test
    fun aDownloadsPickWithoutANumericIdLeavesTheNodeWithoutAnImage() {
        val app = editor(paid = true)
        // The system's downloads app is a documents provider; newer ones give ids such as "msf:12".
        val downloads = "com.android.providers.downloads.documents"
        // Registering a documents provider for the downloads authority makes the picked uri
        // resolve as one of its documents. Its non-numeric id must leave the node without an
        // image, so the add choice stays and delete never shows.
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = downloads; packageName = "com.android.providers.downloads" } })
        app.click(R.id.textView_image_bottom_sheet_header)
        app.click(R.id.textView_open_gallery_bottom_sheet_image_add)
        app.grantRequestedPermissions()
        shadowOf(app.activity).receiveResult(app.startedForResult(Intent.ACTION_PICK), Activity.RESULT_OK,
            Intent().setData(DocumentsContract.buildDocumentUri(downloads, "msf:12")))
        app.idle()

        assertTrue(app.shown(R.id.textView_open_gallery_bottom_sheet_image_add))
        assertFalse(app.shown(R.id.textView_delete_photo_bottom_sheet_image_delete))
    }

    @Test
    fun aCameraPhotoGoesThroughTheAppsFileProviderIntoTheNode() {
        val app = editor(paid = true)
        app.click(R.id.textView_image_bottom_sheet_header)
        app.click(R.id.textView_make_a_photo_bottom_sheet_image_add)
        app.grantRequestedPermissions()
        val capture = app.startedForResult(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera is given an EXTRA_OUTPUT uri under the app's own FileProvider authority. The
        // result comes back with no data, so the photo can only be read from that uri.
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.calrovo.IdeaMapping.fileprovider", output.authority)

        // The camera writes its photo to the given uri.
        app.activity.contentResolver.openOutputStream(output)!!.use { photo().compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app.activity).receiveResult(capture, Activity.RESULT_OK, null)
        app.idle()

        assertNotNull(app.nodeImage())
        assertTrue(app.shown(R.id.textView_delete_photo_bottom_sheet_image_delete))
    }
}
