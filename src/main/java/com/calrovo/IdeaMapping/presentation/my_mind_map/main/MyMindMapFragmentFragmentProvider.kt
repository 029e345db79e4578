/*
 * A function object that returns the fragment given at construction on every call.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import androidx.fragment.app.Fragment

class MyMindMapFragmentFragmentProvider(private val fragment: Fragment) : () -> Fragment{
    override fun invoke(): Fragment {
        return fragment
    }

}
