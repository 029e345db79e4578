/*
 * Settings screen that hands each user action to an injected SettingsPresenter and draws whatever
 * the presenter requests through the SettingsView methods. On view creation it injects itself and
 * attaches to the presenter, passing the hosting activity as navigator when that activity
 * implements NavigatorCallback. It then hands over the banner container and lets the presenter
 * call back into initView, which wires the clicks and builds the delete dialog. Ads and the dialog
 * change only on presenter request, and onDestroyView dismisses the dialog before detaching.
 */
package com.calrovo.IdeaMapping.presentation.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.calrovo.IdeaMapping.App
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.presentation.NavigatorCallback
import com.calrovo.IdeaMapping.utils.gone
import com.calrovo.IdeaMapping.utils.toggleVisibilityBanner
import com.calrovo.IdeaMapping.utils.visible
import javax.inject.Inject

class SettingsFragment : Fragment(R.layout.fragment_settings), SettingsView {

    /**
     * Assigned only in initDeleteDialog, which runs from initView, so it is usable only after the
     * presenter has called initView.
     */
    private lateinit var deleteMapsDialog: AlertDialog
    /**
     * Both views are kept so hideAds and showAds can toggle them later; they stay null if their
     * lookups fail.
     */
    private var bannerLayout: LinearLayout? = null
    private var premiumButton: Button? = null

    @Inject
    lateinit var presenter: SettingsPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).mindMapComponent.inject(this)
        // A host activity that is not a NavigatorCallback gives null, so back-arrow clicks then do
        // nothing.
        presenter.onAttachView(this, activity as? NavigatorCallback)
        bannerLayout = view.findViewById(R.id.container_for_banner)
        presenter.onContainerForBannerReady(bannerLayout)
        // Runs last because the presenter calls initView and applies the ad state from here, and
        // both need the views found above.
        presenter.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closing the dialog before detaching keeps it from outliving the fragment's view.
        deleteMapsDialog.dismiss()
        presenter.onDetachView()
    }

    override fun initView() {
        initDeleteDialog()
        view?.findViewById<View>(R.id.toolbar_settings)
            ?.findViewById<ImageView>(R.id.imageView_back_arrow_toolbar_settings)
            ?.setOnClickListener {
                presenter.onClickArrowBack()
            }
        view?.findViewById<TextView>(R.id.textView_delete_all_maps_settings)
            ?.setOnClickListener {
                presenter.onClickDeleteAllMaps()
            }
        premiumButton = view?.findViewById(R.id.premium_button_upgrade)
        premiumButton?.setOnClickListener {
            presenter.onClickPremiumButtonUpgrade()
        }
    }

    private fun initDeleteDialog() {
        // The Holo dialog theme without an action bar leaves the layout of the dialog's own view
        // to decide its look.
        deleteMapsDialog = AlertDialog.Builder(
            requireContext(),
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar
        ).create()

        val viewDialog =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_delete_all_maps, null, false)
        deleteMapsDialog.setView(viewDialog)
        // A transparent window lets the inflated layout's own background and shape show instead of
        // the default dialog frame.
        deleteMapsDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        viewDialog?.findViewById<TextView>(R.id.textView_ok_my_dialog_delete)?.setOnClickListener {
            // Closing the dialog and showing the toast both happen in the presenter's callback
            // once deletion completes.
            presenter.onDeleteDialogButtonOk(requireContext().resources)
        }
        viewDialog?.findViewById<TextView>(R.id.textView_cancel_dialog_delete)?.setOnClickListener {
            presenter.onDeleteDialogButtonCancel()
        }
    }

    override fun showToast(textForToast: String) {
        Toast.makeText(requireActivity().applicationContext, textForToast, Toast.LENGTH_LONG)
            .show()
    }

    override fun showDialogDelete() {
        deleteMapsDialog.show()
    }

    override fun hideDialogDelete() {
        deleteMapsDialog.dismiss()
    }

    override fun hideAds() {
        // Called when the product is purchased: the banner is hidden and the upgrade button
        // removed.
        bannerLayout?.toggleVisibilityBanner(false, resources)
        premiumButton?.gone()
    }

    override fun showAds() {
        bannerLayout?.toggleVisibilityBanner(true, resources)
        premiumButton?.visible()
    }
}
