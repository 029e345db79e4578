/*
 * Connects the SadManager ad SDK to the app's analytics and offer screens. Construction schedules
 * a delayed banner-show callback and registers one listener object with SadManager. Each listener
 * event logs and, for full-screen ads, reports an offer event whose source and place come from
 * valueOfferPlace, then runs the open or close lambda from setAdsCallback when the ad id is
 * "start_offer". A standard banner is presented only in the container last passed to
 * setViewContainerForBanner. The callback, container and lambdas are read when events fire, so
 * they can be set at any time after construction.
 */
package com.brimetor.shared_ecosystem_amazon.data

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obrinex.sadmanager.SAdManagerListener
import com.obrinex.sadmanager.SadManager

class SAdManagerHelper {
    /**
     * Bound to the main looper, so the delayed runnables from callShowBanner run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays null until setCallback, and every call through it uses ?., so events before then reach
     * no callback.
     */
    private var callback: PurchaseManagerCallback? = null

    fun setCallback(callback: PurchaseManagerCallback) {
        this.callback = callback
    }

    private lateinit var sAdManagerListener: SAdManagerListener

    /**
     * Runs after handler is initialized, which callShowBanner needs, and before the properties
     * declared below are set to their defaults.
     */
    init {
        initSAdManagerListener()
    }

    private var viewContainer: LinearLayout? = null
    //offer
    private var startOfferOpen: (() -> Unit)? = null
    private var startOfferClose: (() -> Unit)? = null
    /**
     * Read on every full-screen appear and disappear to choose the analytics source and place, and
     * is independent of which ad id fired.
     */
    var valueOfferPlace: String = "start_offer"

    private fun initSAdManagerListener() {
        Log.d("ECOSYSTEM", "initSAdManagerListener()")
        callShowBanner()
        sAdManagerListener = object : SAdManagerListener {
            override fun nativeContentIsReadyToShow(list: List<String?>) {
                //called when the ad content is ready, but the ad hasn't been shown yet
                Log.d("ECOSYSTEM", "nativeContentIsReadyToShow")


            }

            override fun nativeContentWillAppear(key: String) {
                //called every time as the native ad content appears onscreen

                Log.d("ECOSYSTEM", "nativeContentWillAppear" + key)
            }

            override fun nativeContentDidDisappear(key: String) {
                //called every time the native ad content disappears from the screen

                Log.d("ECOSYSTEM", "nativeContentDidDisappear" + key)
            }

            override fun nativeContentNeedClose(key: String?) {

            }

            override fun nativeCloseButtonClicked(key: String) {
                //called every time as the native ad content is closed by tapping on the Close button
                Log.d("ECOSYSTEM", "nativeCloseButtonClicked" + key)
            }

            override fun standardBannerIsReadyToShow(bannerView: View, state: Map<String, Any>) {

                Log.d("ECOSYSTEM", "override fun standardBannerIsReadyToShow")
                // If no container has been set yet, the ready banner is dropped, and nothing here
                // asks for it again.
                if (viewContainer != null) {
                    Log.d("ECOSYSTEM", "SadManager.presentStandardBannerWithParameters")

                    // The explicit cast is needed because a mutable property cannot be smart-cast
                    // after the null check.
                    SadManager.presentStandardBannerWithParameters(
                        bannerView,
                        viewContainer as ViewGroup,
                        state
                    )
                }

            }

            override fun rewardedVideoIsReadyToShow() {
                Log.d("ECOSYSTEM", "rewardedVideoIsReadyToShow")
            }

            override fun contentIsReady(contentId: List<Map<String, Map<String, Any>>>) {
                Log.d("ECOSYSTEM", "contentIsReady")
            }

            override fun contentViewIsFailedToShow(s: String, error: RuntimeException) {
                Log.d("ECOSYSTEM", "contentViewIsFailedToShow" + s)
            }


            override fun fullScreenContentWillAppear(adID: String) {
                handleAnalyticsEvent("offer.Show")
                // The lambda depends on the ad id, while the analytics event above depends on
                // valueOfferPlace, so the two can disagree.
                if (adID == "start_offer") {
                    startOfferOpen?.invoke()
                }
                Log.d("ECOSYSTEM", "fullScreenContentWillAppear" + adID)
                logEvent("ads_show_fs")
            }


            override fun fullScreenContentDidDisappear(adID: String) {
                handleAnalyticsEvent("offer.Close")
                if (adID == "start_offer") {
                    startOfferClose?.invoke()
                }
                Log.d("ECOSYSTEM", "fullScreenContentDidDisappear" + adID)
                logEvent("ads_close_fs")
            }

            override fun rewardedVideoWillAppear() {
                Log.d("ECOSYSTEM", "rewardedVideoWillAppear")
                // Rewarded videos report the same show event name as full-screen ads, but no offer
                // event.
                logEvent("ads_show_fs")
            }


            override fun rewardedVideoDidDisappear(completed: Boolean) {
                //called every time as the full screen video ad content disappears from the screen
                Log.d("ECOSYSTEM", "rewardedVideoDidDisappear")
                logEvent("ads_close_fs")
            }

            override fun rewardedVideoIsFailedToShow(error: RuntimeException) {
                //called every time as the full screen video ad content can't be shown
                Log.d("ECOSYSTEM", "rewardedVideoIsFailedToShow")
            }

            override fun standardBannerCloseButtonClicked() {
                //called every time as the standard banner is closed by tapping on the Close button
                Log.d("ECOSYSTEM", "standardBannerCloseButtonClicked")
                callback?.logEventAdsCrossCallback()

            }
        }
        // The listener has to be assigned before this call, since the lateinit property is read
        // here.
        SadManager.addSAdManagerListener(sAdManagerListener);

    }


    /**
     * Each call posts another delayed show-banner callback and none are cancelled, so three calls
     * within five seconds produce three callbacks.
     */
    fun setViewContainerForBanner(layout: LinearLayout?) {
        Log.d("ECOSYSTEM", "setViewContainerForBanner")
        viewContainer = layout
        callShowBanner()
    }

    /**
     * A later call replaces both lambdas.
     */
    fun setAdsCallback(
        startOfferOpen: (() -> Unit),
        startOfferClose: (() -> Unit)
    ) {
        this.startOfferOpen = startOfferOpen
        this.startOfferClose = startOfferClose
    }

    /**
     * The runnable reads callback when it runs, not when it is posted, so a callback set within
     * the 5000 ms still receives it.
     */
    private fun callShowBanner() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                callback?.logEventShowBannerCallback()
            }
        }, 5000L)
    }

    /**
     * With the default "start_offer" this logs source "start_offer" and place "start"; with a
     * value such as "settings" it logs source "offer" and place "settings". The key "sourse" is
     * sent exactly as spelled.
     */
    private fun handleAnalyticsEvent(event: String) {
        when (valueOfferPlace) {
            "start_offer" -> {
                Log.d("ECOSYSTEM", "start_offer")
                logEvent(
                    event,
                    "sourse", "start_offer",
                    "place", "start"
                )
            }

            else -> {
                Log.d("ECOSYSTEM", "offer valueOfferPlace = " + valueOfferPlace)
                logEvent(
                    event,
                    "sourse", "offer",
                    "place", valueOfferPlace
                )
            }
        }


    }
}
