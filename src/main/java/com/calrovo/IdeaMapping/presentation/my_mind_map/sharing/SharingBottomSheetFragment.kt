/*
 * Shows a bottom sheet with share, save-to-gallery, print and cancel actions for a mind-map image
 * whose path arrives in the fragment arguments. In onViewCreated it injects the presenter,
 * attaches itself and passes the path on. The presenter then calls back initView to wire the
 * buttons. Save to gallery first passes a storage permission check that may continue in
 * onRequestPermissionsResult. Closing is handed to the MyMindMapFragment above the enclosing
 * NavHostFragment. The presenter is detached in onDestroyView.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.sharing

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrovo.IdeaMapping.App
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.presentation.my_mind_map.main.MyMindMapFragment
import com.calrovo.IdeaMapping.utils.Constants.Companion.KEY_MIND_MAP_SCREEN_PATH
import com.calrovo.IdeaMapping.utils.Constants.Companion.REQUEST_CODE_PERMISSION
import javax.inject.Inject

class SharingBottomSheetFragment : BottomSheetDialogFragment(), SharingBottomSheetView {

    /**
     * Filled only at the injection in onViewCreated, so nothing may use it before then.
     */
    @Inject
    lateinit var presenter: SharingBottomSheetPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sharing_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).mindMapComponent.inject(this)
        // May be null when the argument is absent; it is passed to the presenter unchanged.
        val path = arguments?.getString(KEY_MIND_MAP_SCREEN_PATH)
        presenter.apply {
            // Attaching must come first, because the presenter's onViewCreated calls
            // view?.initView(), which would be skipped while its view is still null.
            onViewAttached(this@SharingBottomSheetFragment)
            onViewCreated(path)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.apply {
            // After this, presenter calls made through view?. do nothing.
            onViewDetached()
        }
    }

    /**
     * Runs from the presenter during onViewCreated, so view is already set. The save button goes
     * through the permission check instead of calling the presenter directly.
     */
    override fun initView() {
        view?.findViewById<TextView>(R.id.textView_cancel_sharing_bottom_sheet)?.setOnClickListener {
            presenter.onClickCancel()
        }
        view?.findViewById<TextView>(R.id.textView_sharing_bottom_sheet)?.setOnClickListener {
            presenter.onClickSharing(requireContext())
        }
        view?.findViewById<TextView>(R.id.textView_save_to_gallery_sharing_bottom_sheet)
            ?.setOnClickListener {
                checkPermission()
            }
        view?.findViewById<TextView>(R.id.textView_print_sharing_bottom_sheet)
            ?.setOnClickListener {
                presenter.onClickPrint(requireContext())
            }
    }

    /**
     * Walks up two levels: this sheet's parent is cast to NavHostFragment, and that fragment's
     * parent to MyMindMapFragment, which performs the cancel.
     */
    override fun callCancel() {
        (((parentFragment as NavHostFragment?)?.parentFragment) as MyMindMapFragment).onClickCancel()
    }

    /**
     * The read-grant flag lets the receiving app open the content Uri. The chooser lets the user
     * pick any app that accepts an image.
     */
    override fun shareImage(uri: Uri) {
        val shareIntent = Intent()
        shareIntent.apply {
            action = Intent.ACTION_SEND
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
        }
        startActivity(Intent.createChooser(shareIntent, "Share"))

    }

    /**
     * Uses a long toast.
     */
    override fun showText(textToShow: String) {
        Toast.makeText(requireContext(), textToShow, Toast.LENGTH_LONG).show()
    }

    /**
     * Stops at the first missing permission and requests the whole array at once. If every
     * permission is already granted, the save runs immediately.
     */
    private fun checkPermission() {
        val requiredPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        requiredPermissions.forEach { requiredPermission ->
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    requiredPermission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Log.d("TAG", "2")
                // The save then waits for onRequestPermissionsResult.
                requestPermissions(requiredPermissions, REQUEST_CODE_PERMISSION)
                return
            }
        }
        saveToGalleryPermissionGranted()
    }

    /**
     * Only REQUEST_CODE_PERMISSION is handled. An empty result array, or one whose size differs
     * from permissions, does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults.size == permissions.size) {
                    // The save runs only when every requested permission was granted.
                    if (grantResults.all {
                            it == PackageManager.PERMISSION_GRANTED
                        }) {
                        saveToGalleryPermissionGranted()
                        Log.d(javaClass.toString(), "PERMISSION_GRANTED")
                    } else {
                        Log.d(javaClass.toString(), "PERMISSION_DENIED")
                        Log.d("TAGA", "DENIED")
                        // На Android 10 (Q) и новее сохраняем и без разрешения
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            saveToGalleryPermissionGranted()
                        }
                    }
                }
            }
        }
    }

    /**
     * The presenter saves the image and closes the sheet. The toast appears only after that call
     * returns, and it uses the application context.
     */
    private fun saveToGalleryPermissionGranted() {
        presenter.onClickSaveToGallery(requireContext())
        val saveToGalleryText = resources.getString(R.string.saved_mind_map_screen_to_gallery)
        Toast.makeText(
            requireActivity().applicationContext,
            saveToGalleryText,
            Toast.LENGTH_SHORT
        ).show()
    }
}
