/*
 * Dagger module that builds the data layer from the application Context. It initialises Realm when
 * constructed, then supplies a private SharedPreferences wrapper, a Realm instance with its
 * wrapper, an asset reader, and the repository implementations that combine them. The Realm
 * configuration and instance are app-scoped, so one of each is shared per component.
 */
package com.calrovo.IdeaMapping.di

import android.content.Context
import com.calrovo.IdeaMapping.data.RateUsRepositoryImpl
import com.calrovo.IdeaMapping.data.RepositoryImpl
import com.calrovo.IdeaMapping.data.assets.Assets
import com.calrovo.IdeaMapping.data.db.RealmDb
import com.calrovo.IdeaMapping.data.preferences.SharedPref
import com.calrovo.IdeaMapping.domain.repository.RateUsRepository
import com.calrovo.IdeaMapping.domain.repository.Repository
import com.calrovo.IdeaMapping.utils.Constants.Companion.PREF_FILE_NAME
import dagger.Module
import dagger.Provides
import io.realm.Realm
import io.realm.RealmConfiguration

@Module
class DataModule(private val context: Context) {

    init {
        // Realm must be initialised before any Realm call below, so this runs as soon as the
        // module is constructed.
        Realm.init(context)
    }

    @Provides
    fun provideSharedPref(): SharedPref{
        return SharedPref(context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE))
    }

    @AppScope
    @Provides
    fun provideRealmConfiguration(): RealmConfiguration {
        return RealmConfiguration.Builder()
            .deleteRealmIfMigrationNeeded()
            .build()
    }

    @AppScope
    @Provides
    fun provideRealm(configuration: RealmConfiguration): Realm {
        // If getting the default instance throws, the Realm is opened with the configuration
        // provided above instead.
        return try {
            Realm.getDefaultInstance()
        } catch (e: Exception){
            Realm.getInstance(configuration)
        }
    }

    @Provides
    fun provideRealmDb(realm: Realm): RealmDb{
        return RealmDb(realm)
    }

    @Provides
    fun provideAssets(): Assets{
        return Assets(context.assets)
    }

    @Provides
    fun provideRepository(assets: Assets, realmDb: RealmDb): Repository{
        return RepositoryImpl(assets, realmDb)
    }

    @Provides
    fun provideRateUsRepository(sharedPref: SharedPref): RateUsRepository{
        return RateUsRepositoryImpl(sharedPref)
    }

}
