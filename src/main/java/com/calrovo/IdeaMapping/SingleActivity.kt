/*
 * Single host activity. It initialises the purchase manager from the static ecosystem component
 * and installs the navigation graph starting at the splash screen. It then injects the rate-us
 * presenter. Most navigation callbacks re-run the presenter's check. It implements RateUsView with
 * the Play In-App Review API. Injection must precede presenter.onCreate, and onCreate must precede
 * onGoToScreen, because reviewManager is created in initRateUs.
 */
package com.calrovo.IdeaMapping

import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import com.calrovo.IdeaMapping.presentation.NavigatorCallback
import com.calrovo.IdeaMapping.utils.Constants.Companion.KEY_CLICKED_MIND_MAP_POSITION
import javax.inject.Inject

class SingleActivity : AppCompatActivity(), NavigatorCallback, RateUsView {

    @Inject
    lateinit var rateUsPresenter: RateUsPresenter

    private var navController: NavController? = null

    private var ecosystemRepository: EcosystemRepository? = null

    private lateinit var reviewManager: ReviewManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single)
        // If App.ecosystemComponent is null, the repository stays null and purchase-manager setup
        // is skipped.
        ecosystemRepository = App.ecosystemComponent?.provideEcosystemRepository()
        ecosystemRepository?.initPurchaseManager(this)
        // Must follow setContentView, since it looks up nav_host_fragment in the inflated layout.
        initNavigation()

        // Window.statusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        }

        (application as App).mindMapComponent.inject(this)
        // Calls initRateUs back on this activity, creating the reviewManager that showRateUs
        // needs.
        rateUsPresenter.onCreate(this)
        rateUsPresenter.onGoToScreen()
    }

    private fun initNavigation() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        navController = navHostFragment.navController

        val navInflater = navHostFragment.navController.navInflater

        navHostFragment.navController.setGraph(
            navInflater.inflate(R.navigation.main_graph).apply {
                // Overrides the graph's declared start destination with the splash screen.
                startDestination = R.id.splashFragment
            }
        )
    }

    /**
     * Unlike the other navigation callbacks, this one does not re-run the rate-us check.
     */
    override fun navigateToMyMapsScreen() {
        Log.d("GGG", "navigateToMyMapsScreen")
        navController?.navigate(R.id.myMapsFragment)
    }

    override fun navigateToSettingsScreen() {
        navController?.navigate(R.id.settingsFragment)
        rateUsPresenter.onGoToScreen()
    }

    /**
     * The clicked position is passed under KEY_CLICKED_MIND_MAP_POSITION for the destination to
     * read.
     */
    override fun navigateToMindMap(position: Int) {
        navController?.navigate(
            R.id.mainMyMindMapFragment,
            Bundle().apply { putInt(KEY_CLICKED_MIND_MAP_POSITION, position) })
        rateUsPresenter.onGoToScreen()
    }

    override fun navigateToBackFromSettings() {
        // Pops the back stack first, then checks whether to show the prompt.
        navController?.popBackStack()
        rateUsPresenter.onGoToScreen()
    }

    override fun navigateToBackFromMyMindMap() {
        navController?.popBackStack()
        rateUsPresenter.onGoToScreen()
    }

    override fun initRateUs() {
        reviewManager = ReviewManagerFactory.create(this)
    }

    override fun showRateUs() {
        Log.d(this.javaClass.toString(), "fun showRateUs()")
        // Asynchronous request; the flow is launched only if it succeeds, and failures are
        // silently dropped.
        val request: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        request.addOnCompleteListener(OnCompleteListener<ReviewInfo> { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow: Task<Void> = reviewManager.launchReviewFlow(this, reviewInfo)
                // The review flow's outcome is not acted on.
                flow.addOnCompleteListener(OnCompleteListener<Void> { })
            }
        })
    }
}
