/*
 * Ties the purchase helper, the ad helper and stored preferences together. Construction registers
 * callbacks on both helpers and logs the initialization event, so the listeners exist before
 * initPurchaseManager starts a restore. Purchase results flow from PurchaseManagerHelper into the
 * payment listener, which switches SadManager's ad status and saves the purchased and trial flags
 * through sharedPreferenceHelper, where the getters read them back. Callers pair
 * initPurchaseManager with removeObserver and registerPurchaseListener with
 * unregisterPurchaseListener.
 */
package com.brimetor.shared_ecosystem_amazon.data

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.LinearLayout

import com.obrinex.launchscreen.LaunchScreenManager
import com.obrinex.launchscreen.ui.CustomLayout
import com.obrinex.sadmanager.SadManager
import com.obrinex.sadmanager.support.SAdManagerStatus
import com.brimetor.shared_ecosystem_amazon.R

class EcosystemRepository(
    private val sharedPreferenceHelper: SharedPreferenceHelper,
    private val purchaseManagerHelper: PurchaseManagerHelper,
    private val sAdManagerHelper: SAdManagerHelper
) {

    init {
        setPurchaseManagerListener()
        setOnPaymentListener()
        logEvent(EVENT_INITIALIZATION)
    }

    /**
     * Writes the place to both helpers; PurchaseManagerHelper attaches it to later purchase events
     * unless it equals VALUE_START_OFFER.
     */
    fun setOfferPlace(value: String) {
        Log.d("TAG", "setOfferPlace = $value")
        purchaseManagerHelper.valueOfferPlace = value
        sAdManagerHelper.valueOfferPlace = value
    }

    private fun setPurchaseManagerListener() {
        Log.d("TAG", "INIT")
        sAdManagerHelper.setCallback(object: PurchaseManagerCallback {
            override fun logEventShowBannerCallback() {
                logEvent("present_standard_banner")
            }

            // The place is set to cross before the click is logged, so a purchase result that
            // follows this tap is reported with place cross.
            override fun logEventAdsCrossCallback() {
                setOfferPlace(VALUE_PLACE_CROSS)
                logEvent(EVENT_CLICK_BANNER_CROSS)
            }
        })
    }

    fun initPurchaseManager(activity: Activity) {
        purchaseManagerHelper.initPurchaseManager(activity)
    }

    private fun setOnPaymentListener() {
        purchaseManagerHelper.setOnPaymentListener(object : PurchaseManagerHelper.OnSubscriptionListener {
            override fun onSubscriptionNotPurchased() {
                Log.d("TAG1234", "ECOSYSTEM onSubscriptionNotPurchased")
                setSubscriptionPurchased(false)
                SadManager.setAdStatus(SAdManagerStatus.AllElemets)
            }

            override fun onSubscriptionPurchased() {
                Log.d("TAG1234", "ECOSYSTEM onSubscriptionPurchased")
                setSubscriptionPurchased(true)
                SadManager.setAdStatus(SAdManagerStatus.Nothing)
            }

            override fun isTrialActive(trialActive: Boolean) {
                Log.d("TAG1234", "ECOSYSTEM setTrial trialActive = $trialActive")
                setTrialActive(trialActive)
            }
        })
    }

    fun removeObserver() {
        purchaseManagerHelper.removeObserver()
    }

    fun setViewContainerForBanner(linearLayout: LinearLayout?) {
        sAdManagerHelper.setViewContainerForBanner(linearLayout)
    }

    fun setAdsCallback(startOfferOpen: () -> Unit, startOfferClose: () -> Unit) {
        sAdManagerHelper.setAdsCallback(startOfferOpen, startOfferClose)
    }

    /**
     * Purchased sets the ad status to Nothing, otherwise to AllElemets; the flag is then stored so
     * that isProductPurchased returns it.
     */
    fun setSubscriptionPurchased(purchased: Boolean) {
        if (purchased)
            SadManager.setAdStatus(SAdManagerStatus.Nothing)
        else
            SadManager.setAdStatus(SAdManagerStatus.AllElemets)
        sharedPreferenceHelper.subscriptionPurchased = purchased
    }

    fun setTrialActive(trialActive: Boolean) {
        sharedPreferenceHelper.isTrialActive = trialActive
    }

    fun isTrialActive(): Boolean {
        return sharedPreferenceHelper.isTrialActive
    }

    fun isProductPurchased(): Boolean {
        return sharedPreferenceHelper.subscriptionPurchased
    }

    /**
     * trialActive may be left null when a caller needs only the purchased flag; both lambdas are
     * handed to sharedPreferenceHelper as they are.
     */
    fun registerPurchaseListener(productPurchased: (Boolean) -> Unit,
                                 trialActive: ((Boolean) -> Unit)? = null) {
        sharedPreferenceHelper.registerPurchaseListener(productPurchased, trialActive)
    }

    fun unregisterPurchaseListener() {
        sharedPreferenceHelper.unregisterPurchaseListener()
    }

    /**
     * Any exception while installing the custom launch layout is printed and swallowed, so it does
     * not reach the caller; reaching the max timer only writes a log line.
     */
    fun callLaunchScreen(context: Context) {
        try {
            LaunchScreenManager.setCustomFragment(object : CustomLayout(context,
                R.layout.layout_launch_screen, R.id.progressBar) {
                override fun onMaxTimerArrived(maxTimeMillis: Long) {
                    Log.d("ECOSYSTEM", "onMaxTimerArrived")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
