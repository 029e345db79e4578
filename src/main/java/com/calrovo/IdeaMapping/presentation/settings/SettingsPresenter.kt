/*
 * Coordinates the settings screen between a SettingsView, an optional NavigatorCallback, the
 * shared EcosystemRepository for ads and purchases, and DatabaseUseCase for deleting maps.
 * onAttachView must run before onViewCreated, because the view and navigator are reached only
 * through nullable fields that onDetachView clears. Calls made while detached are quietly dropped.
 */
package com.calrovo.IdeaMapping.presentation.settings

import android.content.res.Resources
import android.widget.LinearLayout
import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import com.brimetor.shared_ecosystem_amazon.data.logEvent
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase
import com.calrovo.IdeaMapping.presentation.NavigatorCallback
import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    private val ecosystemRepository: EcosystemRepository,
    private val databaseUseCase: DatabaseUseCase
) {
    private var view: SettingsView? = null
    private var navigator: NavigatorCallback? = null

    fun onAttachView(view: SettingsView, navigator: NavigatorCallback?) {
        this.view = view
        this.navigator = navigator
    }

    fun onDetachView() {
        view = null
        navigator = null
    }

    fun onContainerForBannerReady(containerForBanner: LinearLayout?) {
        ecosystemRepository.setViewContainerForBanner(containerForBanner)
    }

    fun onViewCreated() {
        // Marks this screen's offer place as premium; the upgrade click sets the same value again.
        ecosystemRepository.setOfferPlace("premium")
        logEvent("go_to_screen")
        logEvent("go_to_screen", "name", "settings")

        view?.initView()
        initPurchaseListener()
    }

    private fun initPurchaseListener() {
        // Later purchase changes switch the ads through toggleAds, and the current state is
        // applied right after, so the screen starts correct.
        ecosystemRepository.registerPurchaseListener({ productPurchased ->
            toggleAds(productPurchased)
        })
        toggleAds(ecosystemRepository.isProductPurchased())
    }

    private fun toggleAds(productPurchased: Boolean) {
        if (productPurchased) {
            view?.hideAds()
        } else {
            view?.showAds()
        }
    }

    fun onClickArrowBack() = navigator?.navigateToBackFromSettings()

    fun onClickDeleteAllMaps() = view?.showDialogDelete()

    fun onDeleteDialogButtonOk(resources: Resources) {
        // The callback runs once deletion finishes; if the view has detached by then, nothing is
        // shown.
        databaseUseCase.deleteAllMindMap {
            view?.hideDialogDelete()
            view?.showToast(resources.getString(R.string.mind_maps_removed))
        }
    }

    fun onDeleteDialogButtonCancel() = view?.hideDialogDelete()

    fun onClickPremiumButtonUpgrade() {
        ecosystemRepository.setOfferPlace("premium")
        logEvent("click_premium")
    }
}
