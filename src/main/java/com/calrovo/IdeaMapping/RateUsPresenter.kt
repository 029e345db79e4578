/*
 * Decides when to show the rate-us prompt. Constructing the presenter counts one session and
 * records the session start in epoch seconds. onCreate must be called before onGoToScreen, because
 * it stores the lateinit view and lets the view set itself up. onGoToScreen then checks its
 * conditions in priority order. A prompt shown within the last 180 days blocks all others;
 * otherwise 15 minutes in the session, exactly 3 sessions, or at least 10 elements triggers it.
 */
package com.calrovo.IdeaMapping

import android.util.Log
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase
import java.util.Calendar

class RateUsPresenter(private val rateUsUseCase: RateUsUseCase) {

    private lateinit var view: RateUsView

    /**
     * Each new presenter instance counts as one session, so the count depends on how often the
     * presenter is created.
     */
    init {
        rateUsUseCase.increaseTheNumberOfSessions()
        val instance = Calendar.getInstance()
        val currentDate: Long = instance.timeInMillis / 1000
        rateUsUseCase.setSessionStartTime(currentDate)
    }

    fun onCreate(view: RateUsView) {
        this.view = view
        view.initRateUs()
    }

    fun onGoToScreen() {
        val instance = Calendar.getInstance()
        val currentDate: Long = instance.timeInMillis / 1000
        val rateUsShowDate: Long = rateUsUseCase.getRateUsShowDate()
        // Times are in seconds; 15552000 s is 180 days, 900 s is 15 minutes
        if (currentDate - rateUsShowDate < 15552000) {
            Log.d(javaClass.toString(), "RATE US ALREADY SHOWING")
        } else if (currentDate - rateUsUseCase.getSessionStartTime() >= 900) {
            Log.d(javaClass.toString(), "15 minute in app")
            view.showRateUs()
            // Saving the show date makes the first branch suppress the prompt for the next 180
            // days.
            rateUsUseCase.setRateUsShowDate(currentDate)

        } else if (rateUsUseCase.getTheNumberOfSessions() == 3) {
            Log.d(javaClass.toString(), "3 session")
            view.showRateUs()
            rateUsUseCase.setRateUsShowDate(currentDate)

        } else if (rateUsUseCase.getElementsInMindMapNumber() >= 10) {
            Log.d(javaClass.toString(), "10 elements")
            view.showRateUs()
            rateUsUseCase.setRateUsShowDate(currentDate)

        } else {
            Log.d(javaClass.toString(), "No showing rate us")

        }
    }
}
