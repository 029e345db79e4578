/*
 * Callbacks that EcosystemRepository hands to the ad helper, each answered with an analytics
 * event.
 */
package com.brimetor.shared_ecosystem_amazon.data

interface PurchaseManagerCallback {
    fun logEventShowBannerCallback()
    fun logEventAdsCrossCallback()
}
