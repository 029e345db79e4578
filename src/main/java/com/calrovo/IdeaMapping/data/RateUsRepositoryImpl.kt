/*
 * Implements RateUsRepository by forwarding each call unchanged to SharedPref, which stores the
 * session count, the number of elements in a mind map, the rate-us show date and the session start
 * time. No logic, caching or checking is added here, so defaults, persistence and the increment
 * all come from SharedPref.
 */
package com.calrovo.IdeaMapping.data

import com.calrovo.IdeaMapping.data.preferences.SharedPref
import com.calrovo.IdeaMapping.domain.repository.RateUsRepository

class RateUsRepositoryImpl(private val sharedPref: SharedPref) : RateUsRepository {
    override fun increaseTheNumberOfSessions() {
        sharedPref.increaseTheNumberOfSessions()
    }

    override fun getTheNumberOfSessions(): Int {
        return sharedPref.getTheNumberOfSessions()
    }

    override fun setElementsInMindMapNumber(number: Int) {
        sharedPref.setElementsInMindMapNumber(number)
    }

    override fun getElementsInMindMapNumber(): Int {
        return sharedPref.getElementsInMindMapNumber()
    }

    override fun setRateUsShowDate(showDate: Long) {
        sharedPref.setRateUsShowDate(showDate)
    }

    override fun getRateUsShowDate(): Long {
        return sharedPref.getRateUsShowDate()
    }

    override fun setSessionStartTime(startTime: Long) {
        sharedPref.setSessionStartTime(startTime)
    }

    override fun getSessionStartTime(): Long {
        return sharedPref.getSessionStartTime()
    }


}
