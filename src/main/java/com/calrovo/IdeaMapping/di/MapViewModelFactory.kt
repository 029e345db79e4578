/*
 * Builds MyMindMapViewModel for ViewModelProvider, passing it the use cases, the possibly null
 * ecosystem repository and an integer position that is fixed when the factory is created. Any
 * other requested class is rejected.
 */
package com.calrovo.IdeaMapping.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import com.calrovo.IdeaMapping.domain.usecase.AssetsUseCase
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase
import com.calrovo.IdeaMapping.domain.usecase.FileGeneratorUseCase
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase
import com.calrovo.IdeaMapping.presentation.my_mind_map.main.MyMindMapViewModel

@Suppress("UNCHECKED_CAST")
class MapViewModelFactory(
    private val ecosystemRepository: EcosystemRepository?,
    private val databaseUseCase: DatabaseUseCase,
    private val rateUsUseCase: RateUsUseCase,
    private val assetsUseCase: AssetsUseCase,
    private val fileGeneratorUseCase: FileGeneratorUseCase,
    private val position: Int
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom lets a request for MyMindMapViewModel or any supertype of it succeed,
        // and the unchecked cast to T is what the suppressed warning covers.
        if (modelClass.isAssignableFrom(MyMindMapViewModel::class.java)) {
            return MyMindMapViewModel(
                ecosystemRepository,
                databaseUseCase,
                rateUsUseCase,
                assetsUseCase,
                fileGeneratorUseCase,
                position
            ) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }

}
