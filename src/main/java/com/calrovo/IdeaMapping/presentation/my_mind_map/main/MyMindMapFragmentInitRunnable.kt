/*
 * Undoes the blocking done by MyMindMapFragmentInitListener by setting the back and sharing
 * buttons enabled and clickable again. Buttons that are null are skipped.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

internal class MyMindMapFragmentInitRunnable(private val listener: MyMindMapFragmentInitListener) : Runnable{
    override fun run() {
        listener.fragment.arrowBackButton?.isEnabled = true
        listener.fragment.arrowBackButton?.isClickable = true
        listener.fragment.sharingButton?.isEnabled = true
        listener.fragment.sharingButton?.isClickable = true
    }
}
