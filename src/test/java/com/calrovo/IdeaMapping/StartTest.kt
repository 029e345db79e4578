/*
 * Robolectric tests of the start sequence: SingleActivity opens on the splash and, after its
 * timeout, moves to My Maps, which on first start shows the empty-list layout. The second test
 * checks that stopping the activity during the splash neither moves it on while stopped nor loses
 * the move once it is back.
 */
package com.calrovo.IdeaMapping

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startShowsSplashThenMyMapsWithEmptyListAfterTimeout() {
        // The manifest's application must be SsdApplication, not Robolectric's default one.
        assertEquals(SsdApplication::class.java, RuntimeEnvironment.getApplication().javaClass)
        val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        val nav = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.splashFragment, nav.navController.currentDestination?.id)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        assertEquals(R.id.myMapsFragment, nav.navController.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_empty_my_maps_list).visibility)
    }

    @Test
    fun leavingTheSplashBeforeTheTimeoutAndComingBackStillGoesOn() {
        val controller = Robolectric.buildActivity(SingleActivity::class.java).setup()
        val nav = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        controller.pause().stop()
        // Ten seconds pass while stopped, as long as the first test needs to leave the splash, yet
        // the splash is still current after resuming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        controller.restart().start().resume()
        assertEquals(R.id.splashFragment, nav.navController.currentDestination?.id)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        assertEquals(R.id.myMapsFragment, nav.navController.currentDestination?.id)
    }
}
