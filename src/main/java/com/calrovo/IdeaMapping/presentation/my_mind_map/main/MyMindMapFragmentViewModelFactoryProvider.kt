/*
 * Keeps the repository, four use cases and a position, and hands them to MapViewModelFactory when
 * invoked. It serves as a factory producer that can be passed around before any view model is
 * created, so the dependencies are captured once and used later.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import androidx.lifecycle.ViewModelProvider

import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import com.calrovo.IdeaMapping.di.MapViewModelFactory
import com.calrovo.IdeaMapping.domain.usecase.AssetsUseCase
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase
import com.calrovo.IdeaMapping.domain.usecase.FileGeneratorUseCase
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase

internal class MyMindMapFragmentViewModelFactoryProvider(
    private val ecosystemRepository: EcosystemRepository,
    private val databaseUseCase: DatabaseUseCase,
    private val rateUsUseCase: RateUsUseCase,
    private val assetsUseCase: AssetsUseCase,
    private val fileGeneratorUseCase: FileGeneratorUseCase,
    private val position: Int
) :
    () -> ViewModelProvider.Factory {
    /**
     * Each call builds a new factory instance, passing the arguments in constructor order with
     * position last and unchanged.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return MapViewModelFactory(ecosystemRepository, databaseUseCase, rateUsUseCase, assetsUseCase, fileGeneratorUseCase, position)
    }
}
