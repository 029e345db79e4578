package com.calrovo.IdeaMapping

import android.os.Looper
import android.view.View
import android.widget.EditText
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
