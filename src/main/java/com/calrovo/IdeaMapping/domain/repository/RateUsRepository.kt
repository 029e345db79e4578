/*
 * Declares storage for a session counter that can only be increased, never set, plus an element
 * count and two Long values for a show date and a session start time.
 */
package com.calrovo.IdeaMapping.domain.repository

interface RateUsRepository {

    fun increaseTheNumberOfSessions()

    fun getTheNumberOfSessions(): Int

    fun setElementsInMindMapNumber(number: Int)

    fun getElementsInMindMapNumber(): Int

    fun setRateUsShowDate(showDate: Long)

    fun getRateUsShowDate(): Long

    fun setSessionStartTime(startTime: Long)

    fun getSessionStartTime(): Long
}
