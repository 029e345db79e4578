/*
 * Robolectric tests of how the app reacts to its ecosystem libraries: purchase restore and its
 * effect on ads and the upgrade button, the splash's wait for a launch offer, banner placement,
 * analytics event names and parameters, purchase listener callbacks, and the session count that
 * drives the review request. Most tests start SingleActivity, through AppDriver or directly, often
 * play a library's part by calling its listeners or observers, and read the outcome from views,
 * shared preferences, logged events and ShadowLog.
 */
package com.calrovo.IdeaMapping

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.brimetor.shared_ecosystem_amazon.data.KEY_SUBSCRIPTION_PURCHASED
import com.brimetor.shared_ecosystem_amazon.data.PurchaseManagerHelper
import com.calrovo.IdeaMapping.data.RateUsRepositoryImpl
import com.calrovo.IdeaMapping.data.preferences.SharedPref
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase
import com.calrovo.IdeaMapping.presentation.my_maps.MyMapsFragment
import com.calrovo.IdeaMapping.presentation.splash.SplashFragment
import com.obrinex.analytics.Analytic
import com.obrinex.launchscreen.LaunchScreenManager
import com.obrinex.sadmanager.SadManager
import com.obrinex.sadmanager.support.SAdManagerStatus
import com.obrinex.sadpurchase.PurchaseManager
import com.obrinex.sadpurchase.structs.PurchaseStatus
import com.obrinex.sadpurchase.structs.PurchaseStatus.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper.getMainLooper
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EcosystemTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The two preference files read here: "ecosystem" holds the purchase flag and "PREF_FILE_NAME"
     * the session and rate-us values. Both are getters, so each read goes to the current test's
     * application.
     */
    private val ecosystemPrefs get() = app.getSharedPreferences("ecosystem", Context.MODE_PRIVATE)
    private val ratePrefs get() = app.getSharedPreferences("PREF_FILE_NAME", Context.MODE_PRIVATE)
    /**
     * Parameter maps of the logged analytics events with this name, in logging order.
     */
    private fun events(name: String) = Analytic.getLoggerApi().events.filter { it.name == name }.map { it.params }
    /**
     * Counts review-flow launches by the ReviewManager log messages that read launchReviewFlow.
     */
    private fun reviewsLaunched() = ShadowLog.getLogsForTag("ReviewManager").count { it.msg == "launchReviewFlow" }

    /**
     * Owned purchases sit in PurchaseManager's shared list, so each test leaves the store unpaid
     * for the next one.
     */
    @After
    fun unpaid() = AppDriver.setPaid(false)

    @Test
    fun startRestoresUnpaidAndScreensFollowLaterPurchaseState() {
        val driver = AppDriver()
        // getBoolean with a default of true can return false only if false was stored, so together
        // with contains this shows that the start wrote an unpaid flag rather than leaving it
        // absent.
        assertTrue(ecosystemPrefs.contains(KEY_SUBSCRIPTION_PURCHASED))
        assertFalse(ecosystemPrefs.getBoolean(KEY_SUBSCRIPTION_PURCHASED, true))
        assertEquals(SAdManagerStatus.AllElemets, SadManager.status)
        assertEquals(View.VISIBLE, driver.view<View>(R.id.premium_button_upgrade).visibility)

        // A later restore that finds a purchase must turn ads off and hide both the upgrade button
        // and the banner container without restarting the activity.
        AppDriver.setPaid(true)
        PurchaseManager.getInstance(driver.activity).restore()
        driver.idle()
        assertEquals(SAdManagerStatus.Nothing, SadManager.status)
        assertEquals(View.GONE, driver.view<View>(R.id.premium_button_upgrade).visibility)
        assertEquals(View.INVISIBLE, driver.view<View>(R.id.container_for_banner).visibility)
    }

    @Test
    fun splashUnpaidAsksLaunchScreenAndMovesOnOnceWhenStartOfferOpens() {
        // Both are reset before the activity is built, so the assertions see only the launch
        // screen layout and listeners that this start sets.
        LaunchScreenManager.customLayout = null
        SadManager.listeners.clear()
        val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        assertEquals(R.layout.layout_launch_screen, LaunchScreenManager.customLayout.layoutId)
        // Two seconds without an offer keep the app on the splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(currentScreen(activity) is SplashFragment)

        // Announcing the start offer to every registered listener lets the splash go on. After the
        // wait, My Maps must be the only destination, so the splash is not left on the back stack,
        // and offer.Show is logged exactly once with place start.
        SadManager.listeners.forEach { it.fullScreenContentWillAppear("start_offer") }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(currentScreen(activity) is MyMapsFragment)
        assertEquals(listOf(R.id.myMapsFragment), backStack(activity))
        assertEquals(mapOf("sourse" to "start_offer", "place" to "start"), events("offer.Show").single())
    }

    @Test
    fun splashPaidMovesOnAtOnce() {
        // Both the store's owned purchases and the stored flag say paid, so the start neither asks
        // for the launch screen (customLayout stays null) nor waits: a single idle reaches My
        // Maps.
        AppDriver.setPaid(true)
        ecosystemPrefs.edit().putBoolean(KEY_SUBSCRIPTION_PURCHASED, true).commit()
        LaunchScreenManager.customLayout = null
        val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        assertTrue(currentScreen(activity) is MyMapsFragment)
        assertEquals(null, LaunchScreenManager.customLayout)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.premium_button_upgrade).visibility)
    }

    private fun navHost(activity: SingleActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    private fun currentScreen(activity: SingleActivity) = navHost(activity).childFragmentManager.primaryNavigationFragment
    /**
     * Destination ids from the back stack without the entry for the graph itself, so only screens
     * remain.
     */
    private fun backStack(activity: SingleActivity) =
        (navHost(activity) as androidx.navigation.fragment.NavHostFragment).navController.backStack
            .mapNotNull { it.destination.id.takeIf { id -> id != R.id.main_graph } }

    @Test
    fun bannerContainerTakesReadyBannerCrossSetsPlaceAndShownBannerIsLogged() {
        val driver = AppDriver()
        val banner = View(driver.activity)
        // This plays the ad library: a ready banner is handed to every listener and must become a
        // child of the banner container. A close click then sets the place that the next
        // full-screen offer logs, here cross.
        SadManager.listeners.forEach { it.standardBannerIsReadyToShow(banner, emptyMap()) }
        assertEquals(driver.view<LinearLayout>(R.id.container_for_banner), banner.parent)
        SadManager.listeners.forEach { it.standardBannerCloseButtonClicked() }
        SadManager.listeners.forEach { it.fullScreenContentWillAppear("offer") }
        assertEquals(1, events("click_banner_cross").size)
        assertEquals("cross", events("offer.Show").single()["place"])
        // Five seconds of idling are enough for the shown banner to be logged as
        // present_standard_banner.
        driver.idle(Duration.ofSeconds(5))
        assertTrue(events("present_standard_banner").isNotEmpty())
    }

    @Test
    fun screensLogTheirAnalyticsEventsWithParameters() {
        val driver = AppDriver()
        // Creating one map passes through My Maps (projects) and into the editor (map), and logs
        // the root idea's add_new as main_idea.
        driver.createMap("Plans")
        assertTrue(events("go_to_screen").contains(mapOf("name" to "projects")))
        assertTrue(events("go_to_screen").contains(mapOf("name" to "map")))
        assertTrue(events("add_new").contains(mapOf("name" to "main_idea")))
    }

    @Test
    fun purchaseStatusListsReachTheListenerAsTheRulesSay() {
        val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val helper = PurchaseManagerHelper()
        // The listener records each callback as a string, so a whole callback sequence can be
        // compared in one assertion.
        helper.setOnPaymentListener(object : PurchaseManagerHelper.OnSubscriptionListener {
            override fun onSubscriptionPurchased() { calls += "purchased" }
            override fun onSubscriptionNotPurchased() { calls += "not" }
            override fun isTrialActive(trialActive: Boolean) { calls += "trial=$trialActive" }
        })
        helper.initPurchaseManager(activity)
        shadowOf(getMainLooper()).idle()
        // Replaces the store's owned purchases with exactly these statuses, restores, drains the
        // main looper and returns a copy of the callbacks that the restore produced.
        fun restore(vararg statuses: PurchaseStatus): List<String> {
            calls.clear()
            PurchaseManager.ownedPurchases.clear()
            PurchaseManager.ownedPurchases.addAll(statuses)
            PurchaseManager.getInstance(activity).restore()
            shadowOf(getMainLooper()).idle()
            return calls.toList()
        }
        val trial = PurchaseStatus(State.NOT_PURCHASED, true, null)
        val none = PurchaseStatus(State.NOT_PURCHASED, false, null)
        val bought = PurchaseStatus(State.PURCHASED, false, null)
        // With no statuses the listener still hears not once, so an empty restore counts as
        // unpaid. The mixed trial list gives three trial reports and then four not.
        assertEquals(listOf("not"), restore())
        assertEquals(listOf("trial=true", "trial=true", "trial=false", "not", "not", "not", "not"),
            restore(trial, trial, none, trial))
        // A purchased status among unpaid ones still ends the sequence with purchased, after
        // trial=false and not.
        assertEquals(listOf("trial=false", "not", "purchased"), restore(none, bought, none))
    }

    @Test
    fun cancelledAndFailedPurchasesAreLoggedApartWithSourceAndPlace() {
        val driver = AppDriver()
        // Opening the paywall from the upgrade button sets the source offer and place premium that
        // every purchase event below carries.
        driver.click(R.id.premium_button_upgrade)
        val observers = PurchaseManager.getInstance(driver.activity).observers
        // The two failures differ only in their error code. Both count as IAP.buy, the first is
        // expected under IAP.buy.cancel and the second under IAP.buy.error.
        observers.forEach { it.purchaseDidComplete(PurchaseStatus(State.FAILED, false, PurchaseStatus.Error(1))) }
        observers.forEach { it.purchaseDidComplete(PurchaseStatus(State.FAILED, false, PurchaseStatus.Error(7))) }
        val place = mapOf("sourse" to "offer", "place" to "premium")
        assertEquals(listOf(place, place), events("IAP.buy"))
        assertEquals(listOf(place), events("IAP.buy.cancel"))
        assertEquals(listOf(place), events("IAP.buy.error"))
    }

    @Test
    fun eachStartCountsASessionAndTheThirdAsksForTheReviewOnce() {
        // Each AppDriver is a fresh start of SingleActivity that shares this test's preferences,
        // so the session counter climbs 1, 2, 3.
        AppDriver()
        assertEquals(1, ratePrefs.getInt("PREF_KEY_SESSION_NUMBER", 0))
        assertTrue(ratePrefs.getLong("PREF_KEY_SESSION_START_TIME", 0) > 0)
        assertEquals(0, reviewsLaunched())
        AppDriver()
        val third = AppDriver()
        assertEquals(3, ratePrefs.getInt("PREF_KEY_SESSION_NUMBER", 0))
        // Only the third start asks for a review, and opening settings afterwards does not ask
        // again.
        assertEquals(1, reviewsLaunched())
        third.click(R.id.imageView_settings_toolbar_my_maps)
        assertEquals(1, reviewsLaunched())
    }

    @Test
    fun rateUsBranches() {
        // Seconds since the epoch, the unit these rate-us times are set in: now - 900 is fifteen
        // minutes ago.
        val now = System.currentTimeMillis() / 1000
        // Each case starts from cleared rate prefs and a new use case and presenter, applies its
        // setup, then lets the presenter decide on onGoToScreen. It returns whether showRateUs was
        // called.
        fun shows(setUp: RateUsUseCase.() -> Unit): Boolean {
            ratePrefs.edit().clear().commit()
            val useCase = RateUsUseCase(RateUsRepositoryImpl(SharedPref(ratePrefs)))
            val presenter = RateUsPresenter(useCase)
            var shown = false
            presenter.onCreate(object : RateUsView {
                override fun initRateUs() {}
                override fun showRateUs() { shown = true }
            })
            useCase.setUp()
            presenter.onGoToScreen()
            return shown
        }
        assertFalse(shows { })
        // The boundaries shown: a session begun 900 s ago shows the prompt but 890 s does not; 10
        // elements show it but 9 do not; two added sessions show it; with 10 elements, a last show
        // 180 days back (180 × 86400 s) allows another but 179 days does not.
        assertTrue(shows { setSessionStartTime(now - 900) })
        assertFalse(shows { setSessionStartTime(now - 890) })
        assertTrue(shows { setElementsInMindMapNumber(10) })
        assertFalse(shows { setElementsInMindMapNumber(9) })
        assertTrue(shows { increaseTheNumberOfSessions(); increaseTheNumberOfSessions() })
        assertFalse(shows { setElementsInMindMapNumber(10); setRateUsShowDate(now - 179 * 86400) })
        assertTrue(shows { setElementsInMindMapNumber(10); setRateUsShowDate(now - 180 * 86400) })
    }
}
