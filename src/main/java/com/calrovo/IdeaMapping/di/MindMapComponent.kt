/*
 * Dagger component that joins the presentation, domain and data modules into one app-scoped graph,
 * which also draws on bindings exposed by EcosystemComponent. Callers build it through the
 * Builder, then call inject on the activity and fragments to fill their fields. The four use cases
 * can also be read directly from it for objects that Dagger does not inject.
 */
package com.calrovo.IdeaMapping.di

import android.content.Context
import com.brimetor.shared_ecosystem_amazon.di.EcosystemComponent
import com.calrovo.IdeaMapping.SingleActivity
import com.calrovo.IdeaMapping.domain.usecase.AssetsUseCase
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase
import com.calrovo.IdeaMapping.domain.usecase.FileGeneratorUseCase
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase
import com.calrovo.IdeaMapping.presentation.my_maps.MyMapsFragment
import com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.MyMindBottomSheetFragment
import com.calrovo.IdeaMapping.presentation.my_mind_map.sharing.SharingBottomSheetFragment
import com.calrovo.IdeaMapping.presentation.settings.SettingsFragment
import com.calrovo.IdeaMapping.presentation.splash.SplashFragment
import dagger.BindsInstance
import dagger.Component

@AppScope
@Component(
    modules = [
        PresentationModule::class,
        DomainModule::class,
        DataModule::class,
    ],
    dependencies = [EcosystemComponent::class]
)
interface MindMapComponent {

    fun inject(appCompatActivity: SingleActivity)
    fun inject(fragment: SplashFragment)
    fun inject(fragment: MyMapsFragment)
    fun inject(fragment: SettingsFragment)
    fun inject(bottomSheet: MyMindBottomSheetFragment)
    fun inject(bottomSheet: SharingBottomSheetFragment)


    @Component.Builder
    interface Builder {
        @BindsInstance
        fun context(context: Context): Builder

        fun dataModule(dataModule: DataModule): Builder
        fun ecosystemComponent(ecosystemComponent: EcosystemComponent): Builder
        fun build(): MindMapComponent
    }

    // Expose the use case instances to be used by other components.
    fun provideDatabaseUseCase(): DatabaseUseCase
    fun provideRateUsUseCase(): RateUsUseCase
    fun provideAssetsUseCase(): AssetsUseCase
    fun provideFileGeneratorUseCase(): FileGeneratorUseCase
}
