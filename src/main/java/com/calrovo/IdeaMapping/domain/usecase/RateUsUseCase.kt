/*
 * Forwards every session counter, element count and timestamp call directly to RateUsRepository
 * and keeps no state of its own, so each getter returns whatever the repository currently stores.
 * Unlike DatabaseUseCase, its constructor has no @Inject annotation.
 */
package com.calrovo.IdeaMapping.domain.usecase

import com.calrovo.IdeaMapping.domain.repository.RateUsRepository

class RateUsUseCase(
    private val repository: RateUsRepository
) {
    fun increaseTheNumberOfSessions() { repository.increaseTheNumberOfSessions() }

    fun getTheNumberOfSessions(): Int { return repository.getTheNumberOfSessions() }

    fun setElementsInMindMapNumber(number: Int) { repository.setElementsInMindMapNumber(number) }

    fun getElementsInMindMapNumber(): Int { return repository.getElementsInMindMapNumber() }

    fun setRateUsShowDate(showDate: Long) { repository.setRateUsShowDate(showDate) }

    fun getRateUsShowDate(): Long { return repository.getRateUsShowDate() }

    fun setSessionStartTime(startTime: Long) { repository.setSessionStartTime(startTime) }

    fun getSessionStartTime(): Long { return repository.getSessionStartTime() }
}
