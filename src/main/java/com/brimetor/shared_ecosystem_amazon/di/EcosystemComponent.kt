/*
 * Dagger component that builds the ecosystem data layer from an app Context. The Context must be
 * bound through the builder before build(), and the repository accessor returns the component's
 * single instance.
 */
package com.brimetor.shared_ecosystem_amazon.di

import android.content.Context
import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [DataModule::class])
interface EcosystemComponent {

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun context(context: Context): Builder

        fun build(): EcosystemComponent
    }

    fun provideEcosystemRepository(): EcosystemRepository


}
