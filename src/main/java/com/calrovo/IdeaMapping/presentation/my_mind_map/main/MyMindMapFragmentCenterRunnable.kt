/*
 * When run, calls moveTo on the fragment's zoom engine with zoom 4.5 and the stored x and y,
 * animated. It does nothing if the layout or engine is null.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

internal class MyMindMapFragmentCenterRunnable(
    private val observer: MyMindMapFragmentEntityObserver,
    private val x: Float,
    private val y: Float
) : Runnable {
    override fun run() {
        observer.fragment.zoomLayout?.engine?.moveTo(4.5f, x, y, true)
    }
}
