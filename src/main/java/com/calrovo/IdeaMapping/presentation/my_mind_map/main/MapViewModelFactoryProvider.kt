/*
 * Packages the use cases and a position into a no-argument function that yields a
 * ViewModelProvider.Factory. Nothing is built when this object is constructed. Each call to invoke
 * constructs a new MapViewModelFactory from the same stored arguments.
 */
package com.calrovo.ideamapping.presentation.my_mind_map.main

import androidx.lifecycle.ViewModelProvider

import com.calrovo.ideamapping.di.MapViewModelFactory
import com.calrovo.ideamapping.domain.usecase.AssetsUseCase
import com.calrovo.ideamapping.domain.usecase.DatabaseUseCase
import com.calrovo.ideamapping.domain.usecase.FileGeneratorUseCase
import com.calrovo.ideamapping.domain.usecase.RateUsUseCase

internal class MapViewModelFactoryProvider(
    private val databaseUseCase: DatabaseUseCase,
    private val rateUsUseCase: RateUsUseCase,
    private val assetsUseCaseFactory: AssetsUseCase,
    private val fileGeneratorUseCase: FileGeneratorUseCase,
    private val position: Int
) : Function0<ViewModelProvider.Factory> {

    /**
     * Arguments are passed positionally as databaseUseCase, rateUsUseCase, assetsUseCaseFactory,
     * fileGeneratorUseCase, position, so any reordering of the factory's constructor must be
     * matched here.
     */
    override fun invoke() = MapViewModelFactory(
        databaseUseCase, rateUsUseCase, assetsUseCaseFactory, fileGeneratorUseCase, position
    )

}
