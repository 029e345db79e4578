/*
 * A custom view that draws one thick stroked curve from its top-left corner to its bottom-right
 * corner. The curve scales with whatever size the view is laid out at, and callers can change its
 * colour through lineColor.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class LineView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    private val path = Path()
    /**
     * The stroke style, width and anti-aliasing are fixed here. The colour is set again on every
     * draw, so only lineColor decides what appears on screen.
     */
    private val paint =  Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 10f
        isAntiAlias = true
        color = lineColor
    }

    var lineColor: Int = 0xFF029AEE.toInt()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        paint.color = lineColor

        // The control points are fractions of the view size. For an 800 by 700 view they are (100,
        // 200), (400, 350), about (667, 500) and (800, 700).
        val controlPoint1 = width/8f to height/3.5f
        val controlPoint2 = width/2f to height/2f
        val controlPoint3 = width/1.2f to height/1.4f
        val controlPoint4 = width.toFloat() to height.toFloat()
        // Smooth curve from the top-left to the bottom-right corner through the control points
        path.apply {
            // The path field is reused across draws, so rewind clears the previous segments before
            // new ones are added.
            rewind()
            moveTo(0f, 0f)

            // Each quadTo ends halfway between two consecutive control points, so the three
            // segments join without corners. The first segment ends at (250, 275) in the 800 by
            // 700 example.
            quadTo(
                controlPoint1.first,
                controlPoint1.second,
                (controlPoint1.first + controlPoint2.first)/2f,
                (controlPoint1.second + controlPoint2.second)/2f
            )

            quadTo(
                controlPoint2.first,
                controlPoint2.second,
                (controlPoint2.first + controlPoint3.first)/2f,
                (controlPoint2.second + controlPoint3.second)/2f
            )

            quadTo(
                controlPoint3.first,
                controlPoint3.second,
                (controlPoint3.first + controlPoint4.first)/2f,
                (controlPoint3.second + controlPoint4.second)/2f
            )

            // The last quadTo stops at the midpoint of the third and fourth control points, so
            // this straight piece reaches the bottom-right corner exactly.
            lineTo(width.toFloat(), height.toFloat())
        }
        canvas?.drawPath(path, paint)
    }
}
