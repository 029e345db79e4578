/*
 * Drives the map editor end to end under Robolectric. Each test builds a new app through AppDriver
 * and creates a map. It then acts on the node views with raw touch events or clicks, and checks
 * positions, visibility, lines and what the database use case stored. The getters re-read the
 * canvas on every access, so they see views added or removed since the last call. Taps and drags
 * need their order: Thread.sleep first, then the touches, then idle. Node lookups go by title, so
 * titles must be unique at every step.
 */
package com.calrovo.IdeaMapping.presentation

import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.calrovo.IdeaMapping.App
import com.calrovo.IdeaMapping.AppDriver
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.presentation.my_maps.MyMapsFragment
import com.calrovo.IdeaMapping.presentation.my_mind_map.main.LineView
import com.calrovo.IdeaMapping.presentation.my_mind_map.main.MyMindMapFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.otaliastudios.zoom.ZoomLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The map editor, driven from SingleActivity through My Maps and the node views. The view model
 * times taps with the wall clock (Calendar), which the looper's idleFor does not move, so a
 * single tap first waits out the 201 ms double-tap window in real time.
 */
@RunWith(RobolectricTestRunner::class)
class EditorTest {

    /**
     * Set only by open, which every test calls first, so the getters below never meet an
     * uninitialised driver.
     */
    private lateinit var app: AppDriver

    /**
     * The tests expect the new map's root node to carry this name as its title.
     */
    private fun open(name: String = "Plans") {
        app = AppDriver()
        app.createMap(name)
    }

    /**
     * Holds both node views and LineView children, so its childCount counts lines as well as
     * nodes.
     */
    private val canvas get() = app.view<ViewGroup>(R.id.container_for_mind_map)
    /**
     * Recomputed on each read, in child index order.
     */
    private val children get() = (0 until canvas.childCount).map { canvas.getChildAt(it) }
    private val nodes get() = app.nodes()
    /**
     * Tests index into this list, so the position of a line follows its child index on the canvas.
     */
    private val lines get() = children.filterIsInstance<LineView>()
    private val titles get() = nodes.map { title(it) }
    private val sheet get() = app.view<View>(R.id.bottom_sheet)
    /**
     * Asks the Robolectric shadow of the input method manager whether the soft keyboard is
     * reported visible.
     */
    private val keyboardShown
        get() = shadowOf(app.activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible

    /**
     * Truncates to whole pixels; at density 2.0, 360 dp gives 720 px. The expected positions in
     * the tests are built from it.
     */
    private fun dp(n: Int) = (n * app.activity.resources.displayMetrics.density).toInt()
    private fun title(node: View) = node.findViewById<EditText>(R.id.textView_text_item_node).text.toString()
    /**
     * single throws when no node or more than one node has this title, so two equal titles at once
     * break every lookup.
     */
    private fun node(title: String) = nodes.single { title(it) == title }
    private fun field(title: String, id: Int) = node(title).findViewById<EditText>(id)
    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun shown(title: String, id: Int) = node(title).findViewById<View>(id).visibility == View.VISIBLE
    private fun press(title: String, id: Int) = app.click(node(title).findViewById<View>(id))
    /**
     * Centre in the parent's coordinates from layout bounds; integer division rounds down on odd
     * sizes.
     */
    private fun centre(v: View) = Point(v.left + v.width / 2, v.top + v.height / 2)
    /**
     * Top-left corner in parent coordinates, which the node's layout margins set.
     */
    private fun at(v: View) = Point(v.left, v.top)

    /**
     * Dispatches straight to the view, not through its parents; x and y are local to v, and the
     * default (10, 10) lands inside the card.
     */
    private fun touch(v: View, action: Int, x: Float = 10f, y: Float = 10f) {
        val now = SystemClock.uptimeMillis()
        // obtain hands back a pooled event, so it is recycled right after dispatch.
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        v.dispatchTouchEvent(event)
        event.recycle()
    }

    /** Taps on a node's card: `times` quick down/up pairs, then the 202 ms verdict. */
    private fun tap(title: String, times: Int = 1) {
        // The card area is what receives the touches, not the whole node view.
        val card = node(title).findViewById<View>(R.id.layout_item_node_info)
        // Sleeping past the window in real time keeps the previous tap in the same test from
        // pairing with this one into a double tap.
        Thread.sleep(250)
        // With times = 2, both down/up pairs fall inside the window and are read as a double tap.
        repeat(times) {
            touch(card, MotionEvent.ACTION_DOWN)
            touch(card, MotionEvent.ACTION_UP)
        }
        // Idling 300 ms gives the delayed verdict time to run, with margin.
        app.idle(Duration.ofMillis(300))
    }

    /** Presses a node's card, moves it by (dx, dy) px and lets go after longer than a tap. */
    private fun drag(title: String, dx: Float, dy: Float) {
        val card = node(title).findViewById<View>(R.id.layout_item_node_info)
        touch(card, MotionEvent.ACTION_DOWN)
        // The move is measured from the (10, 10) down point, so the card should shift by exactly
        // dx and dy.
        touch(card, MotionEvent.ACTION_MOVE, 10f + dx, 10f + dy)
        app.idle()
        // Waiting in real time makes the press last longer than a tap, so the up is not read as a
        // tap on the card.
        Thread.sleep(250)
        touch(card, MotionEvent.ACTION_UP)
        app.idle(Duration.ofMillis(300))
    }

    /** Selects [from], adds beside it and saves the new node's title as [title]. */
    private fun addBeside(from: String, title: String) {
        // A tap toggles selection, so tapping a node that is already selected would hide its
        // buttons again.
        if (!shown(from, R.id.button_add_item_node)) tap(from)
        press(from, R.id.button_add_item_node)
        // The added node starts titled Name and in edit mode. Setting its text changes the title
        // that lookups match, so the save press must use the new title.
        field("Name", R.id.textView_text_item_node).setText(title)
        press(title, R.id.button_save_text_item_node)
    }

    /**
     * The one-second idle gives the save and the return to My Maps time to finish before the tests
     * read the store.
     */
    private fun back() {
        app.click(R.id.imageView_back_arrow_toolbar_my_mind_map)
        app.idle(Duration.ofSeconds(1))
    }

    /**
     * Each test creates only one map, so position 0 is the map being edited.
     */
    private fun storedMap() = (app.activity.application as App).mindMapComponent
        .provideDatabaseUseCase().getMindMapByPosition(0)

    // Jobs

    @Test
    fun newMapShowsRootNamedAfterMapInTheCentre() {
        open("Plans")
        // A new map holds just its root.
        assertEquals(listOf("Plans"), titles)
        val root = node("Plans")
        // The root's centre sits at the middle of the 2000 dp square canvas.
        assertEquals(Point(dp(1000), dp(1000)), centre(root))
        val zoom = app.view<ZoomLayout>(R.id.zoomLayout)
        // (canvas x + panX) * realZoom is the screen x; it must equal half the ZoomLayout's width
        // within 1 px, so the root starts centred on screen.
        assertEquals(zoom.width / 2f, (dp(1000) + zoom.engine.panX) * zoom.engine.realZoom, 1f)
        assertEquals(zoom.height / 2f, (dp(1000) + zoom.engine.panY) * zoom.engine.realZoom, 1f)
    }

    @Test
    fun zoomButtonsZoomAndDeselect() {
        open()
        val engine = app.view<ZoomLayout>(R.id.zoomLayout).engine
        val start = engine.zoom
        app.click(R.id.button_zoom_plus_my_mind_map)
        app.idle(Duration.ofSeconds(1))
        val zoomedIn = engine.zoom
        assertTrue(zoomedIn > start)
        // The root of a new map opens selected, so this shows that zooming also clears the
        // selection.
        assertFalse(shown("Plans", R.id.button_add_item_node))
        app.click(R.id.button_zoom_minus_my_mind_map)
        app.idle(Duration.ofSeconds(1))
        assertTrue(engine.zoom < zoomedIn)
    }

    @Test
    fun touchOnEmptyCanvasDeselects() {
        open()
        // The first tap deselects the root that a new map opens selected; the second selects it
        // again and opens the sheet.
        tap("Plans")
        tap("Plans")
        assertEquals(View.VISIBLE, sheet.visibility)
        val zoom = app.view<View>(R.id.zoomLayout)
        // Touches the ZoomLayout near its top-left corner, away from the centred root.
        touch(zoom, MotionEvent.ACTION_DOWN, 2f, 2f)
        touch(zoom, MotionEvent.ACTION_UP, 2f, 2f)
        app.idle()
        assertFalse(shown("Plans", R.id.button_add_item_node))
        assertEquals(View.GONE, sheet.visibility)
        // The zoom buttons return once nothing is selected; they are hidden while a node is.
        assertEquals(View.VISIBLE, app.view<View>(R.id.button_zoom_plus_my_mind_map).visibility)
    }

    @Test
    fun tapTogglesSelectionWithButtonsAndSheet() {
        open()
        tap("Plans")
        // One tap on the already selected root turns selection off.
        assertFalse(shown("Plans", R.id.button_add_item_node))
        tap("Plans")
        for (id in listOf(R.id.button_add_item_node, R.id.button_add_child_item_node, R.id.button_delete_item_node))
            assertTrue(shown("Plans", id))
        assertEquals(View.VISIBLE, sheet.visibility)
        assertEquals(View.GONE, app.view<View>(R.id.button_zoom_plus_my_mind_map).visibility)
    }

    @Test
    fun doubleTapEditsNameAndSaveKeepsIt() {
        open()
        // Two quick pairs enter title editing instead of toggling selection.
        tap("Plans", 2)
        assertTrue(shown("Plans", R.id.button_save_text_item_node))
        assertTrue(shown("Plans", R.id.button_cancel_text_item_node))
        assertTrue(field("Plans", R.id.textView_text_item_node).isFocused)
        assertTrue(keyboardShown)
        field("Plans", R.id.textView_text_item_node).setText("Goals")
        // The node is now found as Goals, so the title field itself holds the edited text before
        // saving.
        press("Goals", R.id.button_save_text_item_node)
        assertEquals(listOf("Goals"), titles)
        assertFalse(shown("Goals", R.id.button_save_text_item_node))
        assertFalse(keyboardShown)
    }

    @Test
    fun noteIsAddedAndRemoved() {
        open()
        tap("Plans", 2)
        assertFalse(shown("Plans", R.id.textView_description_item_node))
        // The add-note link shows the note field and hides itself.
        press("Plans", R.id.textView_item_node_add_node_description)
        assertTrue(shown("Plans", R.id.textView_description_item_node))
        assertFalse(shown("Plans", R.id.textView_item_node_add_node_description))
        field("Plans", R.id.textView_description_item_node).setText("by Friday")
        // Deleting the note hides the field and brings the add-note link back.
        press("Plans", R.id.textView_item_node_delete_node_description)
        assertFalse(shown("Plans", R.id.textView_description_item_node))
        assertTrue(shown("Plans", R.id.textView_item_node_add_node_description))
    }

    @Test
    fun addBesideJoinsNewNodeWithALine() {
        open()
        // No tap is needed, because the root of a new map starts selected with its add button
        // shown.
        press("Plans", R.id.button_add_item_node)
        val root = node("Plans")
        val added = node("Name")
        // The new node goes 360 dp right of the root and 20 px lower; the 20 is raw pixels, not
        // dp.
        assertEquals(Point(root.left + dp(360), root.top + 20), at(added))
        assertTrue(shown("Name", R.id.button_save_text_item_node))
        // One added node takes the canvas from 2 children to 9. Of these, 4 are LineViews, and 8
        // appear after two joins in the next test.
        assertEquals(9, canvas.childCount)
        assertEquals(4, lines.size)
        val line = lines.first()
        // The first line's top-left is the root's centre and its bottom-right the new node's
        // centre.
        assertEquals(centre(root), at(line))
        assertEquals(centre(added), Point(line.right, line.bottom))
        // The expected colour is compared as a packed ARGB Int.
        assertEquals(-16606482, line.lineColor)
    }

    @Test
    fun addChildPutsNodeBelowHangingFromTheSameParent() {
        open()
        addBeside("Plans", "Task")
        tap("Task")
        press("Task", R.id.button_add_child_item_node)
        val task = node("Task")
        val child = node("Name")
        // A child goes 320 dp straight below the node it was added from.
        assertEquals(Point(task.left, task.top + dp(320)), at(child))
        assertEquals(8, lines.size)
        // lines[4] is the first line of the second join, and it starts at the root rather than at
        // Task, so the child hangs from the root.
        val line = lines[4]
        assertEquals(centre(node("Plans")), at(line))
        assertEquals(centre(child), Point(line.right, line.bottom))
    }

    @Test
    fun theStoredMapRecordsEachNewNodeUnderTheNodeItHangsFrom() {
        open()
        addBeside("Plans", "Task")
        tap("Task")
        press("Task", R.id.button_add_child_item_node)
        back()
        val stored = storedMap().nodesList
        // The filter on bind or viewType 105 must leave exactly one stored record per title, since
        // single fails on zero or several matches.
        val (plans, task, child) = listOf("Plans", "Task", "Name")
            .map { title -> stored.single { it.title == title && (it.bind || it.viewType == 105) } }
        // The root keeps arrows to both added nodes in creation order, and no other record keeps
        // any.
        assertEquals(listOf(task.id, child.id), plans.arrowTo)
        assertTrue(stored.filter { it !== plans }.all { it.arrowTo.isEmpty() })
        // Two viewType 101 records point at Plans and at Task; they are sorted so their order in
        // the list does not matter.
        assertEquals(listOf(plans.id, task.id), stored.filter { it.viewType == 101 }.map { it.parentNodeId }.sorted())
    }

    @Test
    fun deleteRemovesNodeAndLinesAndSelectsItsStart() {
        open()
        addBeside("Plans", "Task")
        tap("Task")
        press("Task", R.id.button_delete_item_node)
        assertEquals(listOf("Plans"), titles)
        // Back to the 2 children of a fresh map, so the node's line views went with it.
        assertEquals(2, canvas.childCount)
        // Selection moves to the node the deleted one was added from, and the sheet stays open.
        assertTrue(shown("Plans", R.id.button_add_item_node))
        assertEquals(View.VISIBLE, sheet.visibility)
    }

    @Test
    fun dragMovesTheNode() {
        open()
        val before = at(node("Plans"))
        // The offsets are raw pixels of touch movement, so left and top move by exactly 100 and
        // 50.
        drag("Plans", 100f, 50f)
        assertEquals(Point(before.x + 100, before.y + 50), at(node("Plans")))
    }

    @Test
    fun backArrowSavesPreviewAndNodesAndShowsTheMapInMyMaps() {
        open()
        addBeside("Plans", "Task")
        back()
        assertTrue(app.screen is MyMapsFragment)
        val stored = storedMap()
        assertEquals(listOf("Plans", "Task"), stored.nodesList.filter { it.bind || it.viewType == 105 }.map { it.title })
        // Row 0 of the list is a year header, so the map's row is at index 1.
        val preview = app.view<RecyclerView>(R.id.recyclerView_my_maps).getChildAt(1)
            .findViewById<ImageView>(R.id.preview)
        // The preview bitmap arrives asynchronously; this polls up to 40 times, sleeping 50 ms and
        // idling between checks, about 2 s at most.
        repeat(40) {
            if (preview.drawable !is BitmapDrawable) Thread.sleep(50).also { app.idle() }
        }
        assertTrue(preview.drawable is BitmapDrawable)
    }

    @Test
    fun systemBackCollapsesExpandedSheetFirstThenLeaves() {
        open()
        tap("Plans")
        tap("Plans")
        // Tapping the sheet header expands the sheet the second tap opened.
        app.click(R.id.textView_icon_bottom_sheet_header)
        app.idle(Duration.ofSeconds(1))
        val behavior = BottomSheetBehavior.from(sheet)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)
        // The first system back only collapses the expanded sheet, and the editor stays on screen.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle(Duration.ofSeconds(1))
        assertTrue(app.screen is MyMindMapFragment)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.state)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle(Duration.ofSeconds(1))
        assertTrue(app.screen is MyMapsFragment)
        // Leaving by system back stores a non-empty image path on the map.
        assertNotEquals("", storedMap().imagePath)
    }

    @Test
    fun pauseSavesTheMap() {
        open()
        addBeside("Plans", "Task")
        // Pausing through instrumentation triggers the save without leaving the editor.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity)
        app.idle()
        val stored = storedMap()
        assertTrue(stored.nodesList.any { it.title == "Task" })
        assertNotEquals("", stored.imagePath)
    }

    // Rules

    @Test
    fun placementAtTheCanvasEdges() {
        open()
        // Moves the root's centre from 1000 to 1800 dp, leaving no 360 dp step to its right inside
        // the canvas.
        drag("Plans", dp(800).toFloat(), 0f)
        val root = at(node("Plans"))
        press("Plans", R.id.button_add_item_node)
        // With no room on the right, the new node goes 360 dp to the left and 100 dp higher, still
        // with the 20 px offset.
        assertEquals(Point(root.x - dp(360), root.y + 20 - dp(100)), at(node("Name")))
        field("Name", R.id.textView_text_item_node).setText("Task")
        press("Task", R.id.button_save_text_item_node)
        // Drags Task down so its top sits at 2000 − 320 dp, leaving no room for a 320 dp step
        // below.
        drag("Task", 0f, (dp(2000 - 320) - node("Task").top).toFloat())
        val task = at(node("Task"))
        tap("Task")
        press("Task", R.id.button_add_child_item_node)
        // The child therefore goes 320 dp above Task instead of below.
        assertEquals(Point(task.x, task.y - dp(320)), at(node("Name")))
    }

    @Test
    fun rootRefusesChildAndDelete() {
        open()
        val root = node("Plans")
        // The root's child and delete buttons are dimmed to 0.4 alpha, and pressing them leaves
        // the canvas unchanged.
        assertEquals(0.4f, root.findViewById<View>(R.id.button_add_child_item_node).alpha)
        assertEquals(0.4f, root.findViewById<View>(R.id.button_delete_item_node).alpha)
        press("Plans", R.id.button_add_child_item_node)
        press("Plans", R.id.button_delete_item_node)
        assertEquals(listOf("Plans"), titles)
        assertEquals(2, canvas.childCount)
    }

    @Test
    fun deletingANodeRepointsTheNodesHangingFromIt() {
        open()
        addBeside("Plans", "A")
        // B is added beside A, so B hangs from A until A is deleted.
        addBeside("A", "B")
        tap("A")
        press("A", R.id.button_delete_item_node)
        assertEquals(listOf("Plans", "B"), titles)
        assertEquals(4, lines.size)
        val line = lines.first()
        assertEquals(centre(node("Plans")), at(line))
        // After A goes, B's line starts at the root's centre.
        assertEquals(centre(node("B")), Point(line.right, line.bottom))
    }

    @Test
    fun dragPastTheLimitIsUndoneAndShowsTheLimitBackground() {
        open()
        val card = node("Plans").findViewById<View>(R.id.layout_item_node_info)
        val before = at(node("Plans"))
        touch(card, MotionEvent.ACTION_DOWN)
        // A 1000 dp move in one step goes past the canvas limit, so the node stays put and the
        // canvas gets a background.
        touch(card, MotionEvent.ACTION_MOVE, 10f + dp(1000), 10f)
        app.idle()
        assertEquals(before, at(node("Plans")))
        assertTrue(canvas.background != null)
        // The next move is still measured from the same down point, so the node lands 100 dp right
        // of its start and the background is cleared.
        touch(card, MotionEvent.ACTION_MOVE, 10f + dp(100), 10f)
        app.idle()
        assertEquals(Point(before.x + dp(100), before.y), at(node("Plans")))
        assertNull(canvas.background)
    }

    @Test
    fun cancelRestoresTitleAndNote() {
        open()
        tap("Plans", 2)
        field("Plans", R.id.textView_text_item_node).setText("Goals")
        // The add-note link is looked up on Goals, because the title field was just edited.
        press("Goals", R.id.textView_item_node_add_node_description)
        field("Goals", R.id.textView_description_item_node).setText("by Friday")
        press("Goals", R.id.button_cancel_text_item_node)
        assertEquals(listOf("Plans"), titles)
        assertEquals("", field("Plans", R.id.textView_description_item_node).text.toString())
        assertFalse(shown("Plans", R.id.textView_description_item_node))
        // Cancel brings back the title from before editing, drops the note text and hides the
        // keyboard.
        assertFalse(keyboardShown)
    }

    @Test
    fun savedMapReopensWithTheSameNodesNotesPositionsAndLines() {
        open()
        addBeside("Plans", "Task")
        // The node is edited and dragged so that the saved title, note and position all differ
        // from a new node's defaults.
        tap("Task", 2)
        press("Task", R.id.textView_item_node_add_node_description)
        field("Task", R.id.textView_description_item_node).setText("by Friday")
        press("Task", R.id.button_save_text_item_node)
        drag("Task", 40f, 60f)
        val where = nodes.map { title(it) to at(it) }
        // Each line is recorded by its bounding box, from the top-left to the bottom-right corner.
        val joined = lines.map { Point(it.left, it.top) to Point(it.right, it.bottom) }
        back()
        val rows = app.view<RecyclerView>(R.id.recyclerView_my_maps)
        // Row 1 is the map and row 0 its year header.
        app.click(rows.getChildAt(1))
        app.idle(Duration.ofSeconds(1))
        assertTrue(app.screen is MyMindMapFragment)
        assertEquals(where, nodes.map { title(it) to at(it) })
        assertEquals(joined, lines.map { Point(it.left, it.top) to Point(it.right, it.bottom) })
        assertEquals("by Friday", field("Task", R.id.textView_description_item_node).text.toString())
        assertTrue(shown("Task", R.id.textView_description_item_node))
        val engine = app.view<ZoomLayout>(R.id.zoomLayout).engine
        // On reopening, panX is set to minus the root's left plus 360 dp / 8, within 1 px.
        assertEquals(-node("Plans").left + dp(360) / 8f, engine.panX, 1f)
    }
}
