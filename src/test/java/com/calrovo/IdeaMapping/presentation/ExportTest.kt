/*
 * Checks the export flow from the editor. The toolbar button renders the map into a PNG in the
 * cache and opens the sharing sheet in the bottom-panel navigation host. The sheet's entries save
 * to the gallery, print, share through a chooser or cancel, and each one closes the sheet. A
 * shadow of PrintManager records job names in a shared companion list, which the test that prints
 * clears before use. A third test calls ScreenshotMaker directly on a hand-built canvas to check
 * scaling of a wide map.
 */
package com.calrovo.IdeaMapping.presentation

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import androidx.navigation.Navigation
import com.calrovo.IdeaMapping.AppDriver
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.NodeUiEntity
import com.calrovo.IdeaMapping.presentation.my_mind_map.main.ScreenshotMaker
import com.calrovo.IdeaMapping.presentation.my_mind_map.sharing.SharingBottomSheetFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Stands in for the system print service: keeps the names of the jobs handed to it. */
@Implements(PrintManager::class)
class ShadowPrintService {
    /**
     * Stands in for PrintManager.print: it records the job name and returns null, so no print job
     * runs.
     */
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs += printJobName
        return null
    }

    companion object {
        /**
         * Lives in a companion object and is shared across tests in the JVM, so readers clear it
         * first.
         */
        val jobs = mutableListOf<String>()
    }
}

/** Job 17: export of the map from the editor's toolbar through the sharing sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPrintService::class])
class ExportTest {

    /**
     * The file the export writes; the share test compares the URI's content against it.
     */
    private val AppDriver.cachedMap get() = File(activity.cacheDir, "IMG_IN_CACHE.png")
    /**
     * The bottom panel's nav controller; its current destination shows whether the sharing sheet
     * is open.
     */
    private val AppDriver.bottomPanel get() = Navigation.findNavController(activity, R.id.container_my_mind_map_bottom_panel)

    /** The export button; the map is rendered 300 ms later and the sharing sheet opens. */
    private fun AppDriver.export(): View {
        click(R.id.imageView_export_toolbar_my_mind_map)
        // 400 ms covers the 300 ms render delay before the sheet is checked.
        idle(Duration.ofMillis(400))
        assertEquals(R.id.sharingBottomSheetFragment, bottomPanel.currentDestination?.id)
        // The sheet fragment sits in the child fragment manager of the primary navigation fragment
        // of the editor screen.
        return screen!!.childFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .fragments.first { it is SharingBottomSheetFragment }.requireView()
    }

    /**
     * The sheet counts as closed once the panel is back at bottomPanelFragment.
     */
    private fun AppDriver.sheetClosed() = assertEquals(R.id.bottomPanelFragment, bottomPanel.currentDestination?.id)

    @Test
    fun exportRendersTheMapToTheCacheAndTheSheetSavesToTheGalleryPrintsAndCancels() {
        val app = AppDriver()
        app.createMap("Plans")
        // Cleared after the app starts, so only this test's print jobs are counted.
        ShadowPrintService.jobs.clear()

        val sheet = app.export()
        // A non-zero length shows the render wrote the file; both toolbar buttons stay enabled
        // after export.
        assertTrue(app.cachedMap.length() > 0)
        assertTrue(app.view<View>(R.id.imageView_back_arrow_toolbar_my_mind_map).isEnabled)
        assertTrue(app.view<View>(R.id.imageView_export_toolbar_my_mind_map).isEnabled)

        app.click(sheet.findViewById<View>(R.id.textView_save_to_gallery_sharing_bottom_sheet))
        // Saving to the gallery asks for a permission, and granting it lets the save write to
        // MediaStore.
        app.grantRequestedPermissions()
        // Collects every image title in the external MediaStore collection; exactly one, the
        // mind_map string, must be there.
        val titles = app.activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.TITLE), null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        assertEquals(listOf(app.activity.getString(R.string.mind_map)), titles)
        assertEquals(app.activity.getString(R.string.saved_mind_map_screen_to_gallery), ShadowToast.getTextOfLatestToast())
        app.sheetClosed()

        app.click(app.export().findViewById<View>(R.id.textView_print_sharing_bottom_sheet))
        // The print entry hands exactly one job to the print service, named with the same string.
        assertEquals(listOf(app.activity.getString(R.string.mind_map)), ShadowPrintService.jobs)
        app.sheetClosed()

        app.click(app.export().findViewById<View>(R.id.textView_cancel_sharing_bottom_sheet))
        app.sheetClosed()
    }

    @Test
    fun shareSendsTheCachedMapAsAContentUriOfTheAppsFileProvider() {
        val app = AppDriver()
        app.createMap("Plans")
        app.click(app.export().findViewById<View>(R.id.textView_sharing_bottom_sheet))

        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The real send intent is wrapped inside the chooser's EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The receiving app gets read access to the URI through FLAG_GRANT_READ_URI_PERMISSION.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.calrovo.IdeaMapping.fileprovider", uri.authority)
        // Reading through the content resolver yields the cache file's bytes, so the URI resolves
        // to that file.
        assertArrayEquals(app.cachedMap.readBytes(), app.activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
        app.sheetClosed()
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aMapWiderThan4000PxIsScaledWholeIntoTheImage() {
        // xxhdpi sets density 3, and NATIVE graphics makes the bitmap really drawn so its pixels
        // can be read.
        val context = RuntimeEnvironment.getApplication()
        val px = { dp: Int -> (dp * context.resources.displayMetrics.density).toInt() }
        // The root at 120 dp and a node at 1540 dp span 1780 dp, 5340 px at this density.
        val nodes = listOf(NodeUiEntity(viewType = 104), NodeUiEntity(leftMargin = px(120), topMargin = px(840), viewType = 105),
            NodeUiEntity(leftMargin = px(1540), topMargin = px(840)))
        // The first entry gets no view; the other two become red 360 × 320 dp blocks on a 2000 dp
        // square.
        val canvas = FrameLayout(context)
        for (node in nodes.drop(1)) canvas.addView(View(context).apply { setBackgroundColor(Color.RED) },
            FrameLayout.LayoutParams(px(360), px(320)).apply { leftMargin = node.leftMargin; topMargin = node.topMargin })
        val side = View.MeasureSpec.makeMeasureSpec(px(2000), View.MeasureSpec.EXACTLY)
        canvas.measure(side, side)
        canvas.layout(0, 0, px(2000), px(2000))

        // Renders straight through ScreenshotMaker with the node list and the canvas.
        val image = ScreenshotMaker().makeScreenshot(makeImageSquare = false, nodesList = nodes,
            resources = context.resources, viewForDrawing = canvas)

        // The 5340 px span exceeds 4000, so the image comes out 4000 px wide, within 1 px.
        assertEquals(4000f, image.width.toFloat(), 1f)
        // Red near the top-left and bottom-right corners shows that both the leftmost and
        // rightmost blocks fit, so the whole map is scaled in.
        assertEquals(Color.RED, image.getPixel(10, 10))
        assertEquals(Color.RED, image.getPixel(image.width - 10, image.height - 10))
    }
}
