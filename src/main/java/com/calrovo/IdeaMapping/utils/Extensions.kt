package com.calrovo.IdeaMapping.utils

import android.content.res.Resources
import android.util.TypedValue

/**
 * Zero-pads single digits: 5 gives "05", 12 gives "12".
 */
fun Int.toPatternString(): String = if (this <= 9) "0$this" else "" + this

fun Int.dpToPx(resources: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), resources.displayMetrics)
