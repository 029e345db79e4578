/*
 * Resolves a ViewModelStore lazily: each call runs the owner producer and returns that owner's
 * store, instead of fetching it at construction.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MyMindMapFragmentViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }

}
