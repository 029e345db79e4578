/*
 * Handles a click by disabling the fragment's back and sharing buttons and calling onClickBack. It
 * then posts MyMindMapFragmentInitRunnable on the main looper, which re-enables both buttons 300
 * ms later.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import android.os.Handler
import android.os.Looper
import android.view.View

internal class MyMindMapFragmentInitListener(val fragment: MyMindMapFragment) : View.OnClickListener {
    override fun onClick(view: View?) {

        // Block the buttons briefly so that repeated taps are ignored
        fragment.arrowBackButton?.isEnabled = false
        fragment.arrowBackButton?.isClickable = false
        fragment.sharingButton?.isEnabled = false
        fragment.sharingButton?.isClickable = false
        // The buttons are turned off before the back action runs, so any tap arriving during it is
        // already blocked.
        fragment.onClickBack()

        // Re-enabling happens only through this delayed runnable. If the click path changes, the
        // buttons stay off unless it still runs.
        Handler(Looper.getMainLooper()).postDelayed(
            MyMindMapFragmentInitRunnable(this), 300
        )
    }
}
