/*
 * Runs the mind-map list screen: it keeps the loaded list in mapsList, tells the attached view
 * what to show and passes navigation to the callback. onAttachView must come before onViewCreated,
 * since every view and navigator call is skipped while they are null. onViewCreated loads the list
 * asynchronously, stores it on the UI thread and sets ads from the purchase state. Clicks change
 * viewType flags on entries in mapsList and resend the whole list to the view. Rename and delete
 * go through databaseUseCase and reload the list once it reports success.
 */
package com.calrovo.IdeaMapping.presentation.my_maps

import android.app.Activity
import android.content.res.Resources
import android.widget.LinearLayout
import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import com.brimetor.shared_ecosystem_amazon.data.logEvent
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase
import com.calrovo.IdeaMapping.presentation.NavigatorCallback
import java.util.Calendar
import javax.inject.Inject

class MyMapsPresenter @Inject constructor(
    private val ecosystemRepository: EcosystemRepository,
    internal val databaseUseCase: DatabaseUseCase
) {
    /**
     * Only onAttachView and onDetachView change this, so after detach every view call is silently
     * dropped.
     */
    internal var view: MyMapsView? = null
        private set
    private var navigator: NavigatorCallback? = null

    fun onAttachView(view: MyMapsView, navigator: NavigatorCallback?) {
        this.view = view
        this.navigator = navigator
    }

    fun onDetachView() {
        view = null
        navigator = null
    }

    /**
     * Set only inside the load callbacks, so a click handler that runs before the first load
     * finishes throws UninitializedPropertyAccessException.
     */
    internal lateinit var mapsList: List<MindMapUiEntity>

    fun onViewCreated(resources: Resources, containerForBanner: LinearLayout?, activity: Activity) {
        ecosystemRepository.setViewContainerForBanner(containerForBanner)
        logEvent("go_to_screen")
        logEvent("go_to_screen", "name", "projects")

        view?.initView()

        // The result is applied inside runOnUiThread, so mapsList and the view are updated on the
        // UI thread.
        databaseUseCase.getListMindMap(resources) { listOfMindMap ->
            activity.runOnUiThread {
                mapsList = listOfMindMap

                toggleVisibilityEmptyMapsLayout()

                view?.setListMapsToAdapter(mapsList)
            }
        }

        initPurchaseListener()
    }

    private fun initPurchaseListener() {
        // The listener follows later purchase changes, and the direct call sets ads from the
        // current state straight away.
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

    fun onClickMyMapNameDialogButtonOk(inputMapsName: String, resources: Resources) {
        view?.hideMyMapNameDialog()

        val mapWithDateAndTime = getMapWithDateAndTime()
        mapWithDateAndTime.name =
            inputMapsName.ifEmpty { resources.getString(R.string.my_mind_map) }

        // The new map opens at one less than the value passed to success, so 5 opens map 4.
        databaseUseCase.saveMindMap(
            inputMindMap = mapWithDateAndTime,
            success = { positionOfNewMap ->
                navigator?.navigateToMindMap(positionOfNewMap - 1)
            }
        )
    }

    private fun getMapWithDateAndTime(): MindMapUiEntity {
        val newMap = MindMapUiEntity()
        val c = Calendar.getInstance()
        newMap.year = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January is stored as 0.
        newMap.month = c.get(Calendar.MONTH)
        newMap.week = c.get(Calendar.WEEK_OF_MONTH)
        newMap.day = c.get(Calendar.DAY_OF_MONTH)
        newMap.hour = c.get(Calendar.HOUR_OF_DAY)
        newMap.minute = c.get(Calendar.MINUTE)

        val endTime = Calendar.getInstance()
        // Epoch seconds minus one billion, truncated to Int: 1_700_000_000_000 ms gives
        // 1_700_000_000 s and stores 700_000_000.
        newMap.sumSeconds = (endTime.timeInMillis * 0.001 - 1_000_000_000).toInt()

        return newMap
    }

    fun onClickMyMapNameDialogButtonCancel() = view?.hideMyMapNameDialog()

    fun onClickSettingsIcon() = navigator?.navigateToSettingsScreen()

    fun onClickCreateMindMapButton() = view?.showMyMapNameDialog()

    fun onItemClicked(onClickPosition: Int) {
        // If any entry has viewType 1, the click only resets the first such entry and refreshes
        // the list, whatever position was tapped. Otherwise it navigates with the entry's own
        // position field, not its list index.
        var showDeleteButtonPosition = -1
        for (i in mapsList.indices) {
            if (mapsList[i].viewType == 1) {
                showDeleteButtonPosition = i
                break
            }
        }

        if (showDeleteButtonPosition != -1) {
            mapsList[showDeleteButtonPosition].viewType = 0
            view?.setListMapsToAdapter(mapsList)
        } else {
            if (mapsList[onClickPosition].viewType == 1) {
                mapsList[onClickPosition].viewType = 0
                view?.setListMapsToAdapter(mapsList)
            } else {
                val positionForNavigation = mapsList[onClickPosition].position
                navigator?.navigateToMindMap(positionForNavigation)
            }
        }
    }

    /**
     * Resets only the first viewType 1 entry, and the view is refreshed only when one is found; an
     * empty list does nothing.
     */
    fun onClickOutsideTheList() {
        for (i in mapsList.indices) {
            if (mapsList[i].viewType == 1) {
                mapsList[i].viewType = 0
                view?.setListMapsToAdapter(mapsList)
                break
            }
        }
    }

    /**
     * A long click on a viewType 1 entry sets it back to 0. Otherwise every entry not marked 2 is
     * reset to 0 and the clicked entry becomes 1, which leaves at most one entry at 1.
     */
    fun onLongClicked(onLongClickPosition: Int) {
        if (mapsList[onLongClickPosition].viewType == 1) {
            mapsList[onLongClickPosition].viewType = 0
        } else {
            var i = 0
            while (i < mapsList.size) {
                if (mapsList[i].viewType != 2) mapsList[i].viewType = 0
                i++
            }
            mapsList[onLongClickPosition].viewType = 1
        }
        view?.setListMapsToAdapter(mapsList)
    }

    fun onDeleteClicked(onClickDeletePosition: Int, resources: Resources, activity: Activity) {
        // The database is given the entity's position field, not the list index.
        val position = mapsList[onClickDeletePosition].position
        databaseUseCase.deleteMindMapByPosition(
            position = position,
            success = {
                databaseUseCase.getListMindMap(resources) { listOfMindMap ->
                    activity.runOnUiThread {
                        mapsList = listOfMindMap

                        toggleVisibilityEmptyMapsLayout()

                        view?.setListMapsToAdapter(mapsList)
                    }
                }
            }
        )
    }

    internal fun toggleVisibilityEmptyMapsLayout() {
        if (mapsList.isEmpty()) view?.showEmptyMyMapsLayout()
        else view?.hideEmptyMyMapsLayout()
    }

    fun onClickPremiumButtonUpgrade() {
        ecosystemRepository.setOfferPlace("premium")
        logEvent("click_premium")
    }

    /**
     * List index saved by onRenameClicked and read by onRenameDialogOkClicked; it stays 0 until a
     * rename is clicked.
     */
    private var renamePosition = 0

    fun onRenameClicked(position: Int) { // click rename
        renamePosition = position
        view?.showRenameDialog()
    }

    fun onRenameDialogOkClicked(resources: Resources, newMapName: String, activity: Activity) {
        // The entity in mapsList is renamed in place before saving, and the dialog closes only
        // after the reloaded list is shown.
        val entity = mapsList[renamePosition]
        entity.name = newMapName
        databaseUseCase.saveMindMapByPosition(
            inputMindMap = entity,
            position = entity.position,
            success = {
                databaseUseCase.getListMindMap(resources) { listOfMindMap ->
                    activity.runOnUiThread {
                        mapsList = listOfMindMap

                        toggleVisibilityEmptyMapsLayout()

                        view?.setListMapsToAdapter(mapsList)

                        view?.hideRenameDialog()
                    }
                }
            }
        )
    }

    fun onRenameDialogCancelClicked() = view?.hideRenameDialog()

}
