/*
 * Dagger module that builds the ecosystem data layer from the Context bound in EcosystemComponent.
 * The repository and its three helpers are singletons within the component. SharedPreferences is
 * unscoped and reads the private "ecosystem" file.
 */
package com.brimetor.shared_ecosystem_amazon.di

import android.content.Context
import android.content.SharedPreferences
import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository
import com.brimetor.shared_ecosystem_amazon.data.PurchaseManagerHelper
import com.brimetor.shared_ecosystem_amazon.data.SAdManagerHelper
import com.brimetor.shared_ecosystem_amazon.data.SharedPreferenceHelper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DataModule {
    @Provides
    @Singleton
    fun provideEcosystemRepository(
        sharedPreferenceHelper: SharedPreferenceHelper,
        purchaseManagerHelper: PurchaseManagerHelper,
        sAdManagerHelper: SAdManagerHelper
    ): EcosystemRepository =
        EcosystemRepository(sharedPreferenceHelper, purchaseManagerHelper, sAdManagerHelper)

    @Provides
    @Singleton
    fun provideSharedPreferenceHelper(sharedPreferences: SharedPreferences): SharedPreferenceHelper {
        return SharedPreferenceHelper(sharedPreferences)
    }

    /**
     * No scope is needed, since Android returns the same SharedPreferences instance for a given
     * name within a process.
     */
    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(("ecosystem"), Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun providePurchaseManagerHelper(): PurchaseManagerHelper {
        return PurchaseManagerHelper()
    }

    /**
     * The singleton scope matters because each SAdManagerHelper adds another listener to
     * SadManager and schedules another banner callback.
     */
    @Provides
    @Singleton
    fun provideSAdManagerHelper(): SAdManagerHelper {
        return SAdManagerHelper()
    }
}
