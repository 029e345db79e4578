/*
 * Pans and zooms the fragment's zoom layout onto a node each time a MoveNodeEntity is emitted.
 * Node entities with id -10 have the move deferred by 200 ms through
 * MyMindMapFragmentCenterRunnable; all others move at once with the same target.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Observer

import com.calrovo.IdeaMapping.domain.entity.ui.MoveNodeEntity
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_HEIGHT_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_WIDTH_IN_DP
import com.calrovo.IdeaMapping.utils.dpToPx

internal class MyMindMapFragmentEntityObserver(val fragment: MyMindMapFragment) : Observer<MoveNodeEntity> {
    override fun onChanged(entity : MoveNodeEntity?) {

        // Node sizes are converted from dp to pixels using the fragment's resources, so the
        // fragment must be attached or requireContext throws.
        val width: Float = dpToPx(ITEM_NODE_WIDTH_IN_DP, fragment.requireContext().resources)
        val height: Float = dpToPx(ITEM_NODE_HEIGHT_IN_DP, fragment.requireContext().resources)

        // The margins are negated to get pan offsets, with small nudges of an eighth of the width
        // and a tenth of the height. For leftMargin 1000 and a 160 px width, x is -980. A null
        // entity throws here.
        val x = -entity!!.leftMargin.toFloat()+ (width/8)
        val y = (-entity.topMargin.toFloat()-(height/10))

        // Id -10 marks a freshly created node: wait for the layout before moving to it
        if (entity.id == -10) {

            // The runnable is posted on the main looper, so the move runs on the UI thread after
            // the delay.
            Handler(Looper.getMainLooper()).postDelayed(
                MyMindMapFragmentCenterRunnable(this, x, y),
                200
            )

        } else fragment.zoomLayout?.engine?.moveTo(4.5f, x, y, true)

    }

}
