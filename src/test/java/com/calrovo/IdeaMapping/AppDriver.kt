package com.calrovo.IdeaMapping

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.obrinex.analytics.Analytic
import com.obrinex.sadmanager.SadManager
import com.obrinex.sadpurchase.PurchaseManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Drives the app as a person does: from SingleActivity's start through its own screens. */
class AppDriver {
    val activity: SingleActivity

    init {
        Analytic.getLoggerApi().events.clear()
        SadManager.listeners.clear()
        // A fresh process: FileProvider keeps its roots in a static cache, else the previous test's folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        idle(Duration.ofSeconds(10))
    }

    val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    val screen: Fragment?
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment

    fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    fun <T : View> view(id: Int): T = activity.findViewById<T>(id)

    fun click(id: Int) = click(view<View>(id))

    fun click(view: View) {
        check(view.performClick()) { "nothing handled the click on $view" }
        idle()
    }

    /** Types into the latest dialog's field and clicks one of its buttons. */
    fun answerDialog(text: String?, buttonId: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        if (text != null) dialog.findViewById<EditText>(R.id.inputField_my_maps_name).setText(text)
        click(dialog.findViewById<View>(buttonId))
    }

    /** The + button, a name, OK: the editor opens on the new map. */
    fun createMap(name: String) {
        click(R.id.imageButton_create_mind_map_my_maps)
        answerDialog(name, R.id.textView_ok_my_maps_name)
        idle(Duration.ofSeconds(1))
    }

    /** The node cards on the editor's canvas, in list order (the root first). */
    fun nodes(): List<View> = view<ViewGroup>(R.id.container_for_mind_map).children
        .filter { it.findViewById<View>(R.id.layout_item_node_info) != null }.toList()

    /** A finger tap (down, up) on a node's card; the editor decides on it 202 ms later. */
    fun tapNode(index: Int) {
        Thread.sleep(250) // the editor reads wall-clock time: two taps within 201 ms are a double tap
        val card = nodes()[index].findViewById<View>(R.id.layout_item_node_info)
        val t = SystemClock.uptimeMillis()
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle(Duration.ofMillis(250))
    }

    /** Taps a node until it is the selected one: its add button and the style sheet show. */
    fun selectNode(index: Int) {
        repeat(4) {
            if (nodes()[index].findViewById<View>(R.id.button_add_item_node).visibility == View.VISIBLE &&
                view<View>(R.id.bottom_sheet).visibility == View.VISIBLE) return
            tapNode(index)
        }
    }

    /** The next activity the app started for a result with this action (those before it are dropped). */
    fun startedForResult(action: String): Intent =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action == action }.intent

    /** The user allows the latest permission request in the system's dialog. */
    fun grantRequestedPermissions() {
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        shadowOf(activity).receiveResult(startedForResult("android.content.pm.action.REQUEST_PERMISSIONS"), Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }))
        idle()
    }

    companion object {
        val events get() = Analytic.getLoggerApi().events.map { it.name }

        /** Test-only: the store knows a purchase of this user. */
        fun setPaid(paid: Boolean) {
            val owned = PurchaseManager.ownedPurchases
            owned.clear()
            if (paid) owned.add(com.obrinex.sadpurchase.structs.PurchaseStatus(
                com.obrinex.sadpurchase.structs.PurchaseStatus.State.PURCHASED, false, null))
        }
    }
}
