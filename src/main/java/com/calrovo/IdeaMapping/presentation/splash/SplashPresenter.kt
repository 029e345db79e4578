/*
 * Decides when the splash screen hands off to the maps screen. It goes at once if the repository
 * reports a purchase; otherwise it goes when the repository's launch offer opens or after a 10 s
 * main-thread timeout, whichever comes first. The fragment attaches the view and navigator, then
 * calls onStart, onPause, onStop and onViewDetached in turn. Pause and stop cancel the pending
 * timeout, and each start arms it again. The ads callback, the timeout and goToNextScreen share
 * the startOfferOpened flag and the handler/runnable pair; goToNextScreen nulls that pair, so a
 * later start posts nothing.
 */
package com.calrovo.IdeaMapping.presentation.splash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import com.calrovo.IdeaMapping.presentation.NavigatorCallback
import javax.inject.Inject

class SplashPresenter @Inject constructor(
        private val ecosystemRepository: EcosystemRepository
) {

    private var handler: Handler? = null
    private var timerRunnable: Runnable? = null

    private var view: SplashView? = null
    private var navigator: NavigatorCallback? = null

    private var countScreenStart: Int = 0
    /**
     * Set once the offer-open callback fires; after that the timeout runnable does nothing and
     * onStart does not arm it again.
     */
    private var startOfferOpened: Boolean = false

    init {
        // The main looper makes the timeout run on the UI thread, the same thread as the
        // navigation it triggers.
        handler = Handler(Looper.getMainLooper())
        timerRunnable = Runnable {
            if (!startOfferOpened) {
                handleShowOfferRunnable()
            }
        }
    }

    fun onViewAttached(view: SplashView, navigator: NavigatorCallback?) {
        this.view = view
        this.navigator = navigator
    }

    fun onViewDetached() {
        this.view = null
        this.navigator = null
    }

    fun onStart(context: Context) {
        Log.d(TAG, "onStart()")
        // Counts starts. Each start arms the timeout below, because onPause cancels it.
        countScreenStart++
        initEcosystem(context)
    }

    fun onPause() {
        Log.d(TAG, "onPause()")
        // Cancelling here keeps the timeout from navigating while the screen is in the background;
        // the next onStart posts it again.
        timerRunnable?.let { handler?.removeCallbacks(it) }
    }

    fun onStop() {
        Log.d(TAG, "onStop()")
        try {
            timerRunnable?.let { handler?.removeCallbacks(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initEcosystem(context: Context) {
        val productPurchased = ecosystemRepository.isProductPurchased()
        Log.d(TAG, "initEcosystem subscriptionPurchased = $productPurchased")
        if (productPurchased) {
            goToNextScreen()
        } else {
            // The launch screen is requested first, and then the callbacks that react to its offer
            // are registered.
            ecosystemRepository.callLaunchScreen(context)
            Log.d(TAG, "ecosystemRepository?.setOfferVisibilityCallback")
            ecosystemRepository.setAdsCallback(
                {
                    Log.d(TAG, "startOfferOpen()")

                    startOfferOpened = true

                    // The timeout is cancelled before navigating, so it cannot navigate a second
                    // time.
                    timerRunnable?.let { handler?.removeCallbacks(it) }
                    goToNextScreen()
                },
                {
                    Log.d(TAG, "startOfferClose()")
                }
            )
            // The 10000 ms (10 s) timeout is armed on every start until the offer has opened, so
            // one cancelled in onPause runs again when the user comes back.
            if (!startOfferOpened) {
                timerRunnable?.let { handler?.postDelayed(it, 10000) }
            }
        }
    }

    private fun handleShowOfferRunnable() {
        Log.d(TAG, "private fun decideRunnable() {")
        // This check repeats the runnable's guard, so the method does nothing once the offer has
        // opened.
        if (startOfferOpened) {
            return
        }

        goToNextScreen()
    }

    private fun goToNextScreen() {
        try {
            timerRunnable?.let { handler?.removeCallbacks(it) }
            // Once these are null, every later post or cancel through ?.let does nothing, so no
            // start after navigation arms the timeout again.
            handler = null
            timerRunnable = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // After onViewDetached the navigator is null, and this call does nothing.
        navigator?.navigateToMyMapsScreen()
    }

    companion object {

        const val TAG = "SplashPresenter"
    }

}
