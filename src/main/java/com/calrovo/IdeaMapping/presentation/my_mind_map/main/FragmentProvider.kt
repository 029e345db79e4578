/*
 * Wraps an existing fragment as a no-argument function that returns it on every call.
 */
package com.calrovo.ideamapping.presentation.my_mind_map.main

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke() = fragment
}
