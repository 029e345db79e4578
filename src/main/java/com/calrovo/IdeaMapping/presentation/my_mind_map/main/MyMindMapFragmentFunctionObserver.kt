/*
 * Adapts a plain function to a LiveData observer by passing each emitted value, null included,
 * straight to it.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import androidx.lifecycle.Observer

internal class MyMindMapFragmentFunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
