/*
 * Shows the user's mind maps as a two-column grid and acts as the passive view for
 * MyMapsPresenter. onViewCreated injects the presenter, attaches this fragment and the host
 * activity to it, then gives it the banner container. initView builds two reusable dialogs (naming
 * a new map and renaming one), wires the toolbar and buttons, and sets up the list. Clicks are
 * only forwarded to the presenter, which calls back the show/hide methods. The dialogs and adapter
 * are lateinit, so initView must run before any dialog or list callback arrives.
 */
package com.calrovo.IdeaMapping.presentation.my_maps

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovo.IdeaMapping.App
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity
import com.calrovo.IdeaMapping.presentation.NavigatorCallback
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_TAKES_ONE_PLACE
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_TAKES_TWO_PLACE
import com.calrovo.IdeaMapping.utils.gone
import com.calrovo.IdeaMapping.utils.onClickOutsideTheList
import com.calrovo.IdeaMapping.utils.toggleVisibilityBanner
import com.calrovo.IdeaMapping.utils.visible
import javax.inject.Inject

class MyMapsFragment : Fragment(R.layout.fragment_my_maps), MyMapsView {

    /**
     * Set by field injection in onViewCreated, so it cannot be used before that point.
     */
    @Inject lateinit var presenter: MyMapsPresenter

    /**
     * Created in initList; setListMapsToAdapter and the span lookup both read it and throw if
     * initList has not run.
     */
    private lateinit var adapter: MyMapsAdapter
    /**
     * Nullable views are looked up at setup; the show/hide methods use safe calls, so a missing
     * view turns them into no-ops.
     */
    private var emptyMyMapsLayout: View? = null
    private var bannerLayout: LinearLayout? = null
    /**
     * Both dialogs are created once per initView and then only shown or dismissed, so typed text
     * stays between openings.
     */
    private lateinit var renameDialog: AlertDialog
    private lateinit var myMapNameDialog: AlertDialog
    private var premiumButton: Button? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).mindMapComponent.inject(this)
        // The safe cast passes null when the host activity does not implement NavigatorCallback,
        // rather than crashing.
        presenter.onAttachView(this, activity as? NavigatorCallback)
        bannerLayout = view.findViewById(R.id.container_for_banner)
        // bannerLayout is assigned just above, so the presenter receives the real container or
        // null if the id is absent.
        presenter.onViewCreated(resources, bannerLayout, requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with onAttachView so the presenter stops addressing this view once its views are
        // destroyed.
        presenter.onDetachView()
    }

    /**
     * initViews must run before showAds/hideAds or the empty-state calls can find their views;
     * initList must run before the list is filled.
     */
    override fun initView() {
        initMindMapDialogName()
        initMindMapRenameDialog()
        initViews()
        initList()
    }


    // -------------------------- Диалог наименование новой карты -------------------------

    private fun initMindMapDialogName() {
        // create() builds the dialog without showing it; showMyMapNameDialog displays it later.
        myMapNameDialog = AlertDialog.Builder(
            requireContext(),
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar
        ).create()
        // Asks for the soft keyboard to open whenever the dialog window takes focus, so the user
        // can type at once.
        myMapNameDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val myMapNameDialogLayoutView =
            LayoutInflater.from(requireContext()).inflate(R.layout.dialog_my_maps_name, null, false)
        myMapNameDialog.setView(myMapNameDialogLayoutView)
        // A transparent window background lets only the inflated layout's own background show.
        myMapNameDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val myMapNameInputField =
            myMapNameDialogLayoutView?.findViewById<EditText>(R.id.inputField_my_maps_name)
        // Selecting all on focus means typing replaces any previous name instead of appending to
        // it.
        myMapNameInputField?.setSelectAllOnFocus(true)
        myMapNameInputField?.requestFocus()
        val buttonOk =
            myMapNameDialogLayoutView?.findViewById<TextView>(R.id.textView_ok_my_maps_name)
        buttonOk?.setOnClickListener {
            // The text is passed as typed, with no trimming or checks here.
            val name = myMapNameInputField?.text.toString()
            presenter.onClickMyMapNameDialogButtonOk(name, resources)
        }
        val buttonCancel =
            myMapNameDialogLayoutView?.findViewById<TextView>(R.id.textView_cancel_dialog_my_maps_name)
        buttonCancel?.setOnClickListener {
            presenter.onClickMyMapNameDialogButtonCancel()
        }
    }

    /**
     * Same setup as the name dialog but with the rename layout; the view ids are the same and are
     * resolved inside this layout only.
     */
    private fun initMindMapRenameDialog() {
        renameDialog = AlertDialog.Builder(
            requireContext(),
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar
        ).create()
        renameDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val myMapRenameDialogLayoutView =
            LayoutInflater.from(requireContext()).inflate(R.layout.dialog_my_maps_rename, null, false)
        renameDialog.setView(myMapRenameDialogLayoutView)
        renameDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val myMapRenameInputField =
            myMapRenameDialogLayoutView?.findViewById<EditText>(R.id.inputField_my_maps_name)
        myMapRenameInputField?.setSelectAllOnFocus(true)
        myMapRenameInputField?.requestFocus()
        val buttonOk =
            myMapRenameDialogLayoutView?.findViewById<TextView>(R.id.textView_ok_my_maps_name)
        buttonOk?.setOnClickListener {
            val newName = myMapRenameInputField?.text.toString()
            // Only the typed text goes to the presenter; the dialog itself carries no map
            // identifier.
            presenter.onRenameDialogOkClicked(resources, newName, requireActivity())
        }
        val buttonCancel =
            myMapRenameDialogLayoutView?.findViewById<TextView>(R.id.textView_cancel_dialog_my_maps_name)
        buttonCancel?.setOnClickListener {
            presenter.onRenameDialogCancelClicked()
        }
    }

    // -------------------------- Инициализация элементов -------------------------

    private fun initViews() {
        // view is non-null only after the fragment's view exists; the safe calls skip wiring
        // otherwise.
        emptyMyMapsLayout = view?.findViewById(R.id.layout_empty_my_maps_list)
        val toolbar = view?.findViewById<View>(R.id.toolbar_my_maps)
        val mySettingsButton =
            toolbar?.findViewById<ImageView>(R.id.imageView_settings_toolbar_my_maps)
        mySettingsButton?.setOnClickListener {
            presenter.onClickSettingsIcon()
        }
        val createMindMapButton =
            view?.findViewById<ImageButton>(R.id.imageButton_create_mind_map_my_maps)
        createMindMapButton?.setOnClickListener {
            presenter.onClickCreateMindMapButton()
        }
        premiumButton = view?.findViewById(R.id.premium_button_upgrade)
        premiumButton?.setOnClickListener {
            presenter.onClickPremiumButtonUpgrade()
        }
    }


    private fun initList() {
        // Each callback forwards the tapped item; delete also passes resources and the activity.
        adapter = MyMapsAdapter(
            onItemClicked = { presenter.onItemClicked(it) },
            onLongClicked = { presenter.onLongClicked(it) },
            onDeleteClicked = { presenter.onDeleteClicked(it, resources, requireActivity()) },
            onRenameClicked = { presenter.onRenameClicked(it) }
        )
        val mindMapRecyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView_my_maps)
        // Two spans per row; getSpanSize decides how many each item uses.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // Items of view type 2 take the full row, all others one column
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewType(position)
                // For example, a position whose view type is 2 gets ITEM_TAKES_TWO_PLACE, while an
                // unexpected type such as 5 falls back to ITEM_TAKES_ONE_PLACE.
                return when (viewType) {
                    0,
                    1 -> ITEM_TAKES_ONE_PLACE

                    2 -> ITEM_TAKES_TWO_PLACE
                    else -> ITEM_TAKES_ONE_PLACE
                }
            }
        }
        mindMapRecyclerView?.layoutManager = layoutManager
        mindMapRecyclerView?.adapter = adapter
        // Taps on the list area outside any item are reported to the presenter.
        mindMapRecyclerView?.onClickOutsideTheList{
            presenter.onClickOutsideTheList()
        }
    }

    override fun showMyMapNameDialog() {
        myMapNameDialog.show()
    }

    override fun hideMyMapNameDialog() {
        myMapNameDialog.dismiss()
    }

    override fun showRenameDialog() {
        renameDialog.show()
    }

    override fun hideRenameDialog() {
        renameDialog.dismiss()
    }

    override fun setListMapsToAdapter(listMindMap: List<MindMapUiEntity>) {
        adapter.mindMapList = listMindMap
    }

    /**
     * Returns null rather than Unit when the empty-state layout was not found.
     */
    override fun showEmptyMyMapsLayout(): Unit? {
        return emptyMyMapsLayout?.visible()
    }

    override fun hideEmptyMyMapsLayout(): Unit? {
        return emptyMyMapsLayout?.gone()
    }

    override fun hideAds() {
        // Hiding ads collapses the banner and hides the upgrade button together; showAds reverses
        // both.
        bannerLayout?.toggleVisibilityBanner(isVisible = false,resources)
        premiumButton?.gone()
    }

    override fun showAds() {
        bannerLayout?.toggleVisibilityBanner(isVisible = true,resources)
        premiumButton?.visible()

    }
}
