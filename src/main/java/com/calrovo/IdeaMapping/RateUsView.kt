/*
 * Callbacks the rate-us presenter drives: set up once, then display.
 */
package com.calrovo.IdeaMapping

public interface RateUsView {
    fun initRateUs()
    fun showRateUs()
}
