package com.calrovo.IdeaMapping.presentation.settings

/**
 * Operations the presenter asks the settings screen to carry out.
 */
interface SettingsView {
    fun initView()
    fun showToast(textForToast: String)
    fun showDialogDelete()
    fun hideDialogDelete()
    fun hideAds()
    fun showAds()
}
