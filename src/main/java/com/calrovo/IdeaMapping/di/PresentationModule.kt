/*
 * Dagger module that supplies a new RateUsPresenter, built from the rate-us use case, on each
 * request.
 */
package com.calrovo.IdeaMapping.di

import com.calrovo.IdeaMapping.RateUsPresenter
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase
import dagger.Module
import dagger.Provides

@Module
class PresentationModule {

    @Provides
    fun provideRateUsPresenter(rateUsUseCase: RateUsUseCase): RateUsPresenter {
        return RateUsPresenter(rateUsUseCase)
    }

}
