/*
 * Wraps the store's PurchaseManager for one subscription product. initPurchaseManager obtains the
 * manager, sets the product request, attaches the observer and asks for a restore. The observer's
 * callbacks turn single purchase results and status lists into calls on OnSubscriptionListener,
 * and single results are also logged to analytics tagged with valueOfferPlace. Nothing happens
 * before initPurchaseManager, because every manager call goes through the nullable
 * purchaseManager.
 */
package com.brimetor.shared_ecosystem_amazon.data

import android.app.Activity
import android.util.Log

import com.obrinex.sadpurchase.PurchaseManager
import com.obrinex.sadpurchase.PurchaseManagerObserver
import com.obrinex.sadpurchase.structs.ProductRequest
import com.obrinex.sadpurchase.structs.PurchaseProduct
import com.obrinex.sadpurchase.structs.PurchaseStatus

const val OFFER_KEY = "1monthsosub"
const val INAPP_NAME = "1monthsosub"
const val TYPE = "subs"

class PurchaseManagerHelper {

    private var purchaseManager: PurchaseManager? = null
    private var listener: OnSubscriptionListener? = null

    private val productRequest = listOf(
        ProductRequest(OFFER_KEY, INAPP_NAME, TYPE)
    )

    /**
     * Holds VALUE_START_OFFER until EcosystemRepository.setOfferPlace changes it;
     * handleAnalyticsEvent reads it when a purchase completes.
     */
    var valueOfferPlace = VALUE_START_OFFER

    //event listener for payment
    fun setOnPaymentListener(listener: OnSubscriptionListener?) {
        this.listener = listener
    }

    fun initPurchaseManager(activity: Activity?) {
        Log.d("TAG", "initPurchaseManager")
        purchaseManager = PurchaseManager.getInstance(activity)
        purchaseManager?.setProductRequest(productRequest)
        // The observer is removed before being added, so calling init again does not add it on top
        // of an earlier registration.
        removeObserver()
        addObserver()
        restorePurchaseManager()
    }

    fun addObserver() {
        purchaseManager?.addObserver(purchaseManagerObserver)
    }

    fun restorePurchaseManager() {
        purchaseManager?.restore()
    }

    fun removeObserver() {
        purchaseManager?.removeObserver(purchaseManagerObserver)
    }

    /**
     * Every result is logged, but only PURCHASED reaches the listener; other states change no
     * stored flags.
     */
    private fun purchaseStatusReady(newStatus: PurchaseStatus) {
        handleAnalyticsEvent(newStatus)
        when (newStatus.state) {
            PurchaseStatus.State.PURCHASED -> {
                listener?.onSubscriptionPurchased()
            }
            else -> {}
        }
    }

    /**
     * An empty list reports not purchased once and no trial state. The first loop reports trial
     * flags until the first status without a trial, so the last value sent wins: true, false, true
     * sends true then false. The second loop reports not purchased for each status before the
     * first PURCHASED one, then purchased, and stops; with no PURCHASED status, the last call is
     * not purchased.
     */
    private fun purchaseStatusListReady(statusList: List<PurchaseStatus>) {
        if (statusList.isEmpty())
            listener?.onSubscriptionNotPurchased()
        for (status in statusList) {
            val isTrialActive = status.isTrialPeriod
            listener?.isTrialActive(isTrialActive)
            if (!isTrialActive)
                break
        }
        for (status in statusList) {
            if (status.state != PurchaseStatus.State.PURCHASED) {
                listener?.onSubscriptionNotPurchased()
            } else {
                listener?.onSubscriptionPurchased()
                return
            }
        }
    }

    private val purchaseManagerObserver = object : PurchaseManagerObserver {

        override fun purchaseDidComplete(purchaseStatus: PurchaseStatus?) {
            Log.d("TAG", "purchaseStatus.getState()" + purchaseStatus?.state)
            purchaseStatus?.let { purchaseStatusReady(it) }
        }

        override fun updatePurchaseProduct(products: MutableList<PurchaseProduct>?) {
            Log.d("TAG", "updatePurchaseProduct")
        }

        override fun updateStatusDidComplete(statusList: MutableList<PurchaseStatus>?) {
            Log.d("TAG", "updateStatusDidComplete")
            statusList?.let { purchaseStatusListReady(it) }
        }

        override fun restoreDidComplete(statusList: MutableList<PurchaseStatus>?) {
            Log.d("TAG", "list size" + statusList?.size)
            statusList?.let { purchaseStatusListReady(it) }
        }
    }

    interface OnSubscriptionListener {
        fun onSubscriptionPurchased()
        fun onSubscriptionNotPurchased()
        fun isTrialActive(trialActive: Boolean)
    }

    /**
     * An error id of 1 turns the error event into a cancel; if reading the error throws, the event
     * stays an error. Each result logs two events, the purchase call and then its outcome, with
     * the same source and place.
     */
    private fun handleAnalyticsEvent(purchaseStatus: PurchaseStatus) {
        var event = ""
        when (purchaseStatus.state) {
            PurchaseStatus.State.PURCHASED -> {
                event = EVENT_SUCCESS_PURCHASE
            }
            else -> {
                event = EVENT_ERROR_PURCHASE
                try {
                    val errorId = purchaseStatus.error.errorId
                    if (errorId == 1) {
                        event = EVENT_CANCEL_PURCHASE
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }
        Log.d("TAG", "event = $event")
        if (valueOfferPlace == VALUE_START_OFFER) {
            logEvent(EVENT_CALLING_PURCHASE, KEY_SOURCE, VALUE_START_OFFER, KEY_PLACE, VALUE_PLACE_START)
            logEvent(event, KEY_SOURCE, VALUE_START_OFFER, KEY_PLACE, VALUE_PLACE_START)
        }
        else {
            logEvent(EVENT_CALLING_PURCHASE, KEY_SOURCE, VALUE_OFFER, KEY_PLACE, valueOfferPlace)
            logEvent(event, KEY_SOURCE, VALUE_OFFER, KEY_PLACE, valueOfferPlace)
        }
    }
}
