/*
 * Connects this module to SadManager. It registers itself as an ad listener, switches all ads on
 * or off through the SadManager status, and passes full-screen appear and disappear events to one
 * optional AdsCallback. It also logs analytics events and stores a trial flag as a small JSON
 * string in PreferenceStorage. Full-screen events that arrive before setAdsCallback is called are
 * dropped.
 */
package com.lanvetor.shared_hms_iap.data.sad

import android.content.Context
import android.util.Log

import com.obrinex.analytics.Analytic
import com.obrinex.analytics.LoggerApi
import com.obrinex.preferences.PreferenceStorage
import com.obrinex.sadmanager.SadManager
import com.obrinex.sadmanager.support.SAdManagerStatus

class SADManagerImpl : SADManager() {
    private var adsCallback: AdsCallback? = null
    private var mLoggerApi: LoggerApi? = null
    init {
        // Every new instance adds itself as a listener, and nothing here removes it.
        SadManager.addSAdManagerListener(this)
    }

    fun postEvent(event: String) {
        // Fetches the logger again on each call, so the event is simply dropped while Analytic
        // returns null.
        mLoggerApi = Analytic.getLoggerApi()
        if (mLoggerApi != null) {
            mLoggerApi!!.logEvent(event)
        }
    }

    fun disableAds() {
        SadManager.setAdStatus(SAdManagerStatus.Nothing)
    }

    fun enableAds() {
        SadManager.setAdStatus(SAdManagerStatus.AllElemets)
    }

    fun setAdsCallback(adsCallback: AdsCallback) {
        this.adsCallback = adsCallback
    }

    fun toggleTrial(isTrial: Boolean, context: Context) {
        Log.e("Test", "onPurchaseComplete")
        // With isTrial true, the stored value is {"hasTrial": true }.
        val trialInitData = "{\"hasTrial\": $isTrial }"
        PreferenceStorage.putString(
            context,
            PreferenceStorage.CROSSPROMO_FS_ENVIRONMENT,
            "trial",
            trialInitData
        )
    }

    override fun fullScreenContentWillAppear(type: String?, id: String?) {
        if (adsCallback != null) {
            // The type is asserted non-null, so a null type throws NullPointerException once a
            // callback is set. The id is not passed on.
            adsCallback!!.offerOpen(type!!)
        }
    }

    override fun fullScreenContentDidDisappear(type: String?) {
        if (adsCallback != null) {
            adsCallback!!.offerClose(type!!)
        }
    }

    interface AdsCallback {
        fun offerOpen(type: String)
        fun offerClose(type: String)
    }
}
