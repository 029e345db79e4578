/*
 * Reads and writes a few app counters and timestamps in the given SharedPreferences under keys
 * from Constants. Every getter falls back to 0 if the key is absent or the read throws. Setters
 * stage a change and commit it with apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.calrovo.IdeaMapping.data.preferences

import android.content.SharedPreferences
import com.calrovo.IdeaMapping.utils.Constants.Companion.PREF_KEY_NUMBER_ELEMENTS_IN_MIND_MAP
import com.calrovo.IdeaMapping.utils.Constants.Companion.PREF_KEY_RATE_US_SHOW_DATE
import com.calrovo.IdeaMapping.utils.Constants.Companion.PREF_KEY_SESSION_NUMBER
import com.calrovo.IdeaMapping.utils.Constants.Companion.PREF_KEY_SESSION_START_TIME

class SharedPref(private val sharedPreferences: SharedPreferences) {

    /**
     * Reads the stored count (0 if absent or unreadable) and saves it plus one, so the first call
     * stores 1.
     */
    fun increaseTheNumberOfSessions() {
        var count = 0

        try {
            // getInt throws ClassCastException if the key holds a different type; the empty catch
            // then keeps count at 0.
            count = sharedPreferences.getInt(PREF_KEY_SESSION_NUMBER, 0)
        } catch (err: Exception) {
        }


        val editor = sharedPreferences.edit()
        editor?.putInt(PREF_KEY_SESSION_NUMBER, count + 1)
        editor?.apply()
    }

    fun getTheNumberOfSessions() : Int {
        var count = 0
        try {
            count = sharedPreferences.getInt(PREF_KEY_SESSION_NUMBER, 0)
        } catch (err: Exception) {
        }
        return count
    }

    /**
     * Overwrites the stored element count with the given number without checking it.
     */
    fun setElementsInMindMapNumber(number : Int) {
        val editor = sharedPreferences.edit()
        editor?.putInt(PREF_KEY_NUMBER_ELEMENTS_IN_MIND_MAP, number)
        editor?.apply()
    }

    fun getElementsInMindMapNumber() : Int{
        var numberElements = 0
        try {
            numberElements = sharedPreferences.getInt(PREF_KEY_NUMBER_ELEMENTS_IN_MIND_MAP, 0)
        } catch (err: Exception) {
        }
        return numberElements
    }

    fun setRateUsShowDate(showDate : Long) {
        val editor = sharedPreferences.edit()
        editor?.putLong(PREF_KEY_RATE_US_SHOW_DATE, showDate)
        editor?.apply()
    }

    /**
     * Returns 0 when no date has been saved yet, so callers see 0 as never set.
     */
    fun getRateUsShowDate() : Long {
        var showDate = 0L
        try {
            showDate = sharedPreferences.getLong(PREF_KEY_RATE_US_SHOW_DATE, 0L)
        } catch (err: Exception) {
        }
        return showDate
    }

    /**
     * Stored as a Long, so whatever unit the caller passes is kept as is.
     */
    fun setSessionStartTime(startTime : Long) {
        val editor = sharedPreferences.edit()
        editor?.putLong(PREF_KEY_SESSION_START_TIME, startTime)
        editor?.apply()
    }

    fun getSessionStartTime() : Long {
        var sessionStartTime = 0L
        try {
            sessionStartTime = sharedPreferences.getLong(PREF_KEY_SESSION_START_TIME, 0L)
        } catch (err: Exception) {
        }
        return sessionStartTime
    }
}
