/*
 * Turns a producer of a ViewModelStoreOwner into a producer of that owner's ViewModelStore.
 */
package com.calrovo.ideamapping.presentation.my_mind_map.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    /**
     * The owner producer runs on every invoke, so the owner is resolved at call time, not at
     * construction.
     */
    override fun invoke() = ownerProducer().viewModelStore
}
