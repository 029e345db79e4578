package com.calrovo.IdeaMapping.presentation

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovo.IdeaMapping.App
import com.calrovo.IdeaMapping.AppDriver
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity
import com.calrovo.IdeaMapping.presentation.my_maps.MyMapsFragment
import com.calrovo.IdeaMapping.presentation.my_mind_map.main.MyMindMapFragment
import com.calrovo.IdeaMapping.presentation.settings.SettingsFragment
import com.obrinex.sadmanager.SadManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Drives the My Maps list screen. Maps can be seeded through the app's database use case before
 * AppDriver starts the app. The tests read rows back from the RecyclerView, which is measured and
 * laid out at 1080 × 1920 px on each row lookup so that view holders exist. Rows mix year headers
 * with map rows, and the tests check that opening, deleting and renaming act on the stored map,
 * not on the row index. Others cover the create dialog, long-press activation, delete-all in
 * settings and the premium buttons.
 */
@RunWith(RobolectricTestRunner::class)
class MyMapsTest {

    private val resources get() = RuntimeEnvironment.getApplication().resources

    /** Stores maps through the app's own use case before the app starts: (name, year, sumSeconds). */
    private fun seed(vararg maps: Triple<String, Int, Int>) {
        // Seeding runs before AppDriver is created, so the maps are stored when the list first
        // loads; the save callback is ignored.
        val database = (RuntimeEnvironment.getApplication() as App).mindMapComponent.provideDatabaseUseCase()
        for ((name, year, seconds) in maps)
            database.saveMindMap(MindMapUiEntity(name = name, year = year, sumSeconds = seconds)) {}
    }

    private fun AppDriver.recycler() = view<RecyclerView>(R.id.recyclerView_my_maps)

    private fun AppDriver.row(index: Int): View {
        // Forces a measure and layout at a fixed size so the adapter binds rows; !! fails the test
        // if the holder at index still does not exist.
        recycler().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler().layout(0, 0, 1080, 1920)
        return recycler().findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun AppDriver.rowTitles() = (0 until recycler().adapter!!.itemCount).map {
        // Header rows have no title view, so their date text is used as the row's label.
        row(it).findViewById<TextView>(R.id.title)?.text?.toString() ?: row(it).findViewById<TextView>(R.id.date).text.toString()
    }

    private fun AppDriver.editorTitle() = view<EditText>(R.id.textView_text_item_node).text.toString()

    private fun AppDriver.longPress(index: Int) {
        // Idling after the long press lets the row's activation be applied before the next check.
        row(index).performLongClick()
        idle()
    }

    @Test
    fun createOpensEditorOnNewMapNamedAfterInput() {
        val app = AppDriver()
        app.createMap("Plans")
        assertTrue(app.screen is MyMindMapFragment)
        assertEquals("Plans", app.editorTitle())
    }

    @Test
    fun createWithEmptyNameUsesDefaultName() {
        val app = AppDriver()
        // An empty name falls back to the my_mind_map string as the root's title.
        app.createMap("")
        assertEquals(resources.getString(R.string.my_mind_map), app.editorTitle())
    }

    @Test
    fun cancelClosesDialogAndSavesNothing() {
        val app = AppDriver()
        app.click(R.id.imageButton_create_mind_map_my_maps)
        // Types a name and then cancels, so nothing is stored and the empty-list view stays.
        app.answerDialog("Never", R.id.textView_cancel_dialog_my_maps_name)
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
        assertTrue(app.screen is MyMapsFragment)
        assertEquals(View.VISIBLE, app.view<View>(R.id.layout_empty_my_maps_list).visibility)
        assertEquals(0, app.recycler().adapter!!.itemCount)
    }

    @Test
    fun listShowsMapsNewestFirstUnderHeadersAndOpensTheTappedMapByStoredPosition() {
        // The current year keeps header labels predictable: year − 1 reads "Last year", and older
        // years read as the number plus "year".
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
        seed(Triple("Old", year - 3, 100), Triple("New", year - 1, 300), Triple("Middle", year - 3, 200))
        val app = AppDriver()
        assertEquals(View.GONE, app.view<View>(R.id.layout_empty_my_maps_list).visibility)
        // Newest first: New from last year, then both maps from year − 3 under one header, with
        // Middle before Old.
        assertEquals(listOf("Last year", "New", "${year - 3} year", "Middle", "Old"), app.rowTitles())

        // Row 4 is Old, and the editor must open Old, so the tapped row is mapped back to its
        // stored map past two header rows.
        app.click(app.row(4))
        app.idle(java.time.Duration.ofSeconds(1))
        assertTrue(app.screen is MyMindMapFragment)
        assertEquals("Old", app.editorTitle())
    }

    @Test
    fun longPressActivatesRowAndTapsOrEmptySpaceResetIt() {
        seed(Triple("A", 2000, 1), Triple("B", 2000, 2))
        val app = AppDriver()
        // View type 1 marks an active row; positions 0 to 2 cover the one header and both maps.
        fun activeRows() = (0..2).filter { app.recycler().adapter!!.getItemViewType(it) == 1 }

        app.longPress(1)
        assertEquals(listOf(1), activeRows())
        assertEquals(View.VISIBLE, app.row(1).findViewById<View>(R.id.delete).visibility)
        // A tap on the active row resets it instead of opening the map.
        app.click(app.row(1))
        assertEquals(emptyList<Int>(), activeRows())

        app.longPress(1)
        // Only one row is active at a time, so activating row 2 resets row 1.
        app.longPress(2)
        assertEquals(listOf(2), activeRows())
        // Tapping another row while one is active only resets the active row, and the screen stays
        // on My Maps.
        app.click(app.row(1))
        assertEquals(emptyList<Int>(), activeRows())
        assertTrue(app.screen is MyMapsFragment)

        app.longPress(2)
        val recycler = app.recycler()
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down/up at (500, 1800) on the recycler lands below the three rows and resets the
            // active row.
            recycler.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 500f, 1800f, 0))
        app.idle()
        assertEquals(emptyList<Int>(), activeRows())
    }

    @Test
    fun deleteAndRenameActOnTheStoredMapWhenHeadersShiftRows() {
        seed(Triple("First", 2000, 1), Triple("Second", 2001, 2), Triple("Third", 2002, 3))
        val app = AppDriver()
        assertEquals(listOf("2002 year", "Third", "2001 year", "Second", "2000 year", "First"), app.rowTitles())

        // Row 3 is Second under the 2001 header; deleting it also drops its now empty header.
        app.longPress(3)
        app.click(app.row(3).findViewById<View>(R.id.delete))
        assertEquals(listOf("2002 year", "Third", "2000 year", "First"), app.rowTitles())

        app.longPress(3)
        app.click(app.row(3).findViewById<View>(R.id.rename))
        app.answerDialog("Renamed", R.id.textView_ok_my_maps_name)
        // Row 3 is now First, so the rename reaches the right stored map even though rows shifted.
        assertEquals(listOf("2002 year", "Third", "2000 year", "Renamed"), app.rowTitles())
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun settingsBackArrowReturnsAndDeleteAllAsksThenRemovesEveryMap() {
        seed(Triple("A", 2000, 1), Triple("B", 2001, 2))
        val app = AppDriver()
        app.click(R.id.imageView_settings_toolbar_my_maps)
        assertTrue(app.screen is SettingsFragment)
        app.click(R.id.imageView_back_arrow_toolbar_settings)
        assertTrue(app.screen is MyMapsFragment)

        app.click(R.id.imageView_settings_toolbar_my_maps)
        app.click(R.id.textView_delete_all_maps_settings)
        // Cancel on the confirm dialog deletes nothing, so no toast appears.
        app.click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.textView_cancel_dialog_delete))
        assertNull(ShadowToast.getLatestToast())
        app.click(R.id.textView_delete_all_maps_settings)
        app.click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.textView_ok_my_dialog_delete))
        assertEquals(resources.getString(R.string.mind_maps_removed), ShadowToast.getTextOfLatestToast())

        app.click(R.id.imageView_back_arrow_toolbar_settings)
        // Back on My Maps, the list is empty and the empty-list view shows.
        assertEquals(View.VISIBLE, app.view<View>(R.id.layout_empty_my_maps_list).visibility)
        assertEquals(0, app.recycler().adapter!!.itemCount)
    }

    @Test
    fun premiumButtonsSetOfferPlaceAndLogClickUnpaidShowsBannerAndButton() {
        val app = AppDriver()
        // Without a purchase the banner container is visible.
        assertEquals(View.VISIBLE, app.view<View>(R.id.container_for_banner).visibility)
        app.click(R.id.premium_button_upgrade)
        // AppDriver.events collects logged analytics names, and the upgrade click logs
        // click_premium.
        assertEquals("click_premium", AppDriver.events.last())
        // Fires the SadManager full-screen callback for an offer; the logged offer.Show event must
        // carry place = premium, set by the upgrade button.
        SadManager.listeners.forEach { it.fullScreenContentWillAppear("offer") }
        val shown = com.obrinex.analytics.Analytic.getLoggerApi().events.first { it.name == "offer.Show" }
        assertEquals("premium", shown.params["place"])

        app.click(R.id.imageView_settings_toolbar_my_maps)
        // The settings screen shows its own upgrade button, which logs the same event.
        assertEquals(View.VISIBLE, app.view<View>(R.id.premium_button_upgrade).visibility)
        app.click(R.id.premium_button_upgrade)
        assertEquals("click_premium", AppDriver.events.last())
    }
}
