/*
 * View helpers for visibility, text changes, taps on empty list space and banner sizing. The
 * visible property maps true to VISIBLE and false to GONE, while gone, visible() and invisible
 * each set one fixed state.
 */
package com.calrovo.IdeaMapping.utils

import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

// Example: view.gone()
fun View.gone() {
    visibility = View.GONE
}

// Example: view.visible()
fun View.visible() {
    visibility = View.VISIBLE
}

// Example: view.invisible()
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 *  Example: editText.afterTextChanged { text = it }
 */

fun EditText.afterTextChanged(textChanged: (String) -> Unit) {
    // Each call adds a new watcher and keeps earlier ones, so calling it twice runs both lambdas
    // on every change.
    this.addTextChangedListener(object : TextWatcher {

        override fun afterTextChanged(p0: Editable?) {
            textChanged(p0.toString())
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // Nothing to do here
        }

        override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // Nothing to do here
        }
    })
}

fun RecyclerView.onClickOutsideTheList(onEmptyPositionTouched: () -> Unit) {
    addOnItemTouchListener(
            object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // Only ACTION_UP is checked, so the callback fires once per tap, after the
                    // finger lifts.
                    if (e.action == MotionEvent.ACTION_UP) {
                        val view = findChildViewUnder(e.x, e.y)
                        // No child under the touch point means the tap hit space between or after
                        // the items.
                        if (view == null) {
                            onEmptyPositionTouched()
                            // Returning true claims the gesture; returning false below lets taps
                            // on items reach them as usual.
                            return true
                        }
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    //Nothing to do here
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    //Nothing to do here
                }
            }
    )
}

fun LinearLayout.toggleVisibilityBanner(isVisible: Boolean, resources: Resources) {
    val params = layoutParams
    if (isVisible) {
        // The banner is 70 dp tall when shown; at density 3.0 that is 210 px.
        params.height = 70.dpToPx(resources).toInt()
        this.visibility = View.VISIBLE
    } else {
        // When hidden, the banner shrinks to 1 px and is INVISIBLE, so it still takes up one pixel
        // row.
        params.height = 1
        this.visibility = View.INVISIBLE
    }
    params.width = ViewGroup.LayoutParams.MATCH_PARENT
    // Assigning layoutParams again makes the view lay itself out once more, so the height change
    // takes effect.
    layoutParams = params
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // false maps to GONE rather than INVISIBLE, so the view gives up its space in the layout.
        visibility = if (value) View.VISIBLE else View.GONE
    }
