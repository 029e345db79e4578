/*
 * Draws a view into a bitmap and crops the result to the area covered by the mind map's nodes.
 * Node leftMargin and topMargin values serve as pixel offsets into the drawn view. The method
 * first builds a bounding box starting from the root node, then picks a scale that caps the box's
 * larger side at 4000 px. It draws the view at that scale onto a filled square bitmap, cuts out
 * the box, and can stamp a watermark in the top-left corner.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.NodeUiEntity
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_HEIGHT_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_WIDTH_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.ITEM_NODE_WITH_IMAGE_HEIGHT_IN_DP
import com.calrovo.IdeaMapping.utils.Constants.Companion.LAYOUT_SIZE_IN_DP
import com.calrovo.IdeaMapping.utils.dpToPx

class ScreenshotMaker {
    fun makeScreenshot(
        makeImageSquare: Boolean,
        withWatermark: Boolean = false, nodesList: List<NodeUiEntity>,
        resources: Resources,
        viewForDrawing: View?
    ): Bitmap{

        // The root is the last node with viewType 105. If none exists, index 1 is used, so the
        // list needs at least two entries or this indexing throws.
        val rootNodeIndex = nodesList.indices.lastOrNull { nodesList[it].viewType == 105 } ?: 1
        // The box starts as the root node's card at the standard node width and height.
        var minLeftMargin = nodesList[rootNodeIndex].leftMargin
        var maxRight = nodesList[rootNodeIndex].leftMargin + dpToPx(ITEM_NODE_WIDTH_IN_DP, resources)
        var minTopMargin = nodesList[rootNodeIndex].topMargin
        var maxBottom = nodesList[rootNodeIndex].topMargin + dpToPx(ITEM_NODE_HEIGHT_IN_DP, resources)

        // Bounding box of all positioned nodes
        for (i in 1 until nodesList.size) {
            var cardWidth = dpToPx(ITEM_NODE_WIDTH_IN_DP, resources)
            var cardHeight = dpToPx(ITEM_NODE_HEIGHT_IN_DP, resources)
            // Nodes with an image path get the taller card height, so the box's bottom edge covers
            // the image.
            if(nodesList[i].imagePath != "") cardHeight = dpToPx(ITEM_NODE_WITH_IMAGE_HEIGHT_IN_DP, resources)
            var currentLeftMargin = nodesList[i].leftMargin
            val currentTopMargin = nodesList[i].topMargin

            // Nodes at (0, 0) and those with viewType 104, 102 or 101 do not extend the box.
            if (currentLeftMargin == 0 && currentTopMargin == 0) continue
            if (nodesList[i].viewType == 104) continue
            if (nodesList[i].viewType == 102) continue
            if (nodesList[i].viewType == 101) continue


            if (minLeftMargin > currentLeftMargin) minLeftMargin = currentLeftMargin
            if (minTopMargin > currentTopMargin) minTopMargin = currentTopMargin

            if (maxRight < (currentLeftMargin+cardWidth)) maxRight = (currentLeftMargin+cardWidth)
            if (maxBottom < (currentTopMargin+cardHeight)) maxBottom = (currentTopMargin+cardHeight)
        }

        // The box sizes are truncated to whole pixels before scaling.
        val boxHeight = (maxBottom - minTopMargin).toInt()
        val boxWidth = (maxRight - minLeftMargin).toInt()
        var scale: Float = 1.0f

        // Scale down so that the result does not exceed 4000 px on its larger side
        if (boxHeight > 4000) {
            if (boxHeight <= boxWidth) scale = 4000.0f / boxWidth
            else scale = 4000.0f / boxHeight
        } else if (boxWidth > 4000) {
            if (boxHeight <= boxWidth) scale = 4000.0f / boxWidth
            else scale = 4000.0f / boxHeight
        }

        Log.d("WW","viewForDrawingWWW = "+viewForDrawing?.width)
        Log.d("WW","viewForDrawingHHH = "+viewForDrawing?.height)

        // A square bitmap 2000 dp a side, times the scale, filled with an opaque background first.
        // The view is drawn at the same scale. With a null view only the background is drawn.
        val snapshot = Bitmap.createBitmap((dpToPx(LAYOUT_SIZE_IN_DP, resources)*scale).toInt(), (dpToPx(LAYOUT_SIZE_IN_DP, resources)*scale).toInt(), Bitmap.Config.ARGB_8888)
        val snapCanvas = Canvas(snapshot)
        snapCanvas.drawARGB(255, 221, 243, 255)
        snapCanvas.scale(scale, scale)
        viewForDrawing?.draw(snapCanvas)

        // The crop offset and size use the same scale as the drawing. With minLeftMargin 500 and
        // scale 0.8, cropping starts at x 400. The scaled box must fit inside the snapshot, or
        // createBitmap throws.
        val firstBitmap = Bitmap.createBitmap(snapshot, (minLeftMargin*scale).toInt(), (minTopMargin*scale).toInt(), (boxWidth*scale).toInt(), (boxHeight*scale).toInt())
        val canvas = Canvas(firstBitmap)

        // Any failure while adding the watermark is caught and printed, for example a drawable
        // that is not a BitmapDrawable or a size of 0. The screenshot is then returned without a
        // watermark.
        if (withWatermark){
            try {
                val drawable = ResourcesCompat.getDrawable(resources, R.drawable.preview_icon, null)
                val bitmapDrawable = drawable as BitmapDrawable
                val watermarkBitmap = bitmapDrawable.bitmap
                // The watermark becomes a square one tenth of the cropped width. A 3200 px crop
                // gives a 320 px mark.
                val smallerBitmap = Bitmap.createScaledBitmap(watermarkBitmap, (boxWidth*scale).toInt() / 10, (boxWidth*scale).toInt() / 10, false)
                canvas.drawBitmap(smallerBitmap, 0f, 0f, null)
                // The scaled watermark is recycled right after it is drawn, since only the pixels
                // on the canvas are kept.
                smallerBitmap.recycle()
            } catch (e: Exception){
                e.printStackTrace()
            }
        }

        snapshot.recycle()
        return firstBitmap
    }
}
