/*
 * Contract the presenter uses to reach the splash screen; the fragment implements hideUi by hiding
 * its icon.
 */
package com.calrovo.IdeaMapping.presentation.splash

interface SplashView {

    fun hideUi()
}
