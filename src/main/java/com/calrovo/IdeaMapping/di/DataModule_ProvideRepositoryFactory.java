/*
 * Dagger factory that combines Assets and a RealmDb into a Repository through the DataModule. The
 * instance form draws both inputs from providers on each get. The static form, used by the
 * component, takes objects that were already built.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.data.assets.Assets;
import com.calrovo.IdeaMapping.data.db.RealmDb;
import com.calrovo.IdeaMapping.domain.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideRepositoryFactory
        implements Factory<Repository> {

    private final DataModule module;

    private final Provider<Assets> assetsProvider;

    private final Provider<RealmDb> realmDbProvider;

    public DataModule_ProvideRepositoryFactory(DataModule module, Provider<Assets> assetsProvider, Provider<RealmDb> realmDbProvider) {
        this.module = module;
        this.assetsProvider = assetsProvider;
        this.realmDbProvider = realmDbProvider;
    }

    @Override
    public Repository get() {
        // The assets are fetched before the RealmDb, so that evaluation order is the order the two
        // providers are called in.
        return provideRepository(module, assetsProvider.get(), realmDbProvider.get());
    }

    public static DataModule_ProvideRepositoryFactory create(DataModule module, Provider<Assets> assetsProvider, Provider<RealmDb> realmDbProvider) {
        return new DataModule_ProvideRepositoryFactory(module, assetsProvider, realmDbProvider);
    }

    /**
     * Throws NullPointerException if the module returns a null Repository.
     */
    public static Repository provideRepository(DataModule instance, Assets assets, RealmDb realmDb) {
        return Preconditions.checkNotNullFromProvides(instance.provideRepository(assets, realmDb));
    }

}
