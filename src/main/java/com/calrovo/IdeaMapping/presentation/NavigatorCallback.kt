/*
 * Declares the screen transitions a caller can request; opening a map takes its list position.
 */
package com.calrovo.IdeaMapping.presentation

interface NavigatorCallback {
    fun navigateToMyMapsScreen()
    fun navigateToSettingsScreen()
    fun navigateToMindMap(position: Int)
    fun navigateToBackFromMyMindMap()
    fun navigateToBackFromSettings()
}
