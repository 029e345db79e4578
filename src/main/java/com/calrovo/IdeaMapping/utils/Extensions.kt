/*
 * Int helpers for padding to two digits and for converting dp to pixels. The @JvmName top-level
 * copies give Java callers distinct names, and setVisible wraps the visible property.
 */
package com.calrovo.IdeaMapping.utils

import android.content.res.Resources
import android.util.TypedValue
import android.view.View

/**
 * Only values up to 9 are padded: 5 gives "05", 12 gives "12".
 */
fun Int.toPatternString(): String = if (this <= 9) "0$this" else "" + this

/**
 * On a display with density 2.0, 70 dp gives 140f pixels.
 */
fun Int.dpToPx(resources: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), resources.displayMetrics)

@JvmName("toPatternStringOf")
fun toPatternString(value: Int): String = value.toPatternString()

@JvmName("dpToPxOf")
fun dpToPx(dp: Int, resources: Resources): Float = dp.dpToPx(resources)

fun View.setVisible(value: Boolean) {
    visible = value
}
