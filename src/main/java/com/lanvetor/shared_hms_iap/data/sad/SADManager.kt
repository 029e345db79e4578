/*
 * Supplies an open base for SAdManagerListener that gives every callback an empty body, so a
 * subclass overrides only the ad events it cares about and all others are silently ignored.
 */
package com.lanvetor.shared_hms_iap.data.sad

import android.view.View

import com.obrinex.sadmanager.SAdManagerListener

open class SADManager : SAdManagerListener {
    override fun standardBannerIsReadyToShow(view: View?, verticalAlignRules: MutableMap<String, Any>?) {

    }

    override fun standardBannerCloseButtonClicked() {

    }

    override fun fullScreenContentWillAppear(type: String?, id: String?) {
    }

    override fun fullScreenContentDidDisappear(type: String?) {
    }

    override fun rewardedVideoIsReadyToShow() {
    }

    override fun rewardedVideoWillAppear() {
    }

    override fun rewardedVideoDidDisappear(isComplete: Boolean) {
    }

    override fun rewardedVideoIsFailedToShow(error: RuntimeException?) {
    }

    override fun nativeContentWillAppear(id: String?) {
    }

    override fun nativeContentDidDisappear(id: String?) {
    }

    override fun contentViewIsFailedToShow(id: String?, error: RuntimeException?) {
    }

    override fun nativeContentNeedClose(id: String?) {
    }

    override fun nativeCloseButtonClicked(id: String?) {
    }

    override fun nativeContentIsReadyToShow(idList: MutableList<String>?) {
    }

    /**
     * Ignores the nested ready-content list, null included; a subclass that needs this data must
     * override the method.
     */
    override fun contentIsReady(dataList: MutableList<MutableMap<String, MutableMap<String, Any>>>?) {
    }
}
