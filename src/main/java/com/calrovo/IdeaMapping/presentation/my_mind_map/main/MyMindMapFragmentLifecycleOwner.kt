/*
 * Exposes a Lifecycle by calling the supplied function on every request, so the result always
 * reflects what that function currently returns.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class MyMindMapFragmentLifecycleOwner(private val function: () -> Lifecycle) : LifecycleOwner {
    override fun getLifecycle(): Lifecycle = function.invoke()
}
