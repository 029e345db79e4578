/*
 * Dagger factory that builds a RateUsRepository from a DataModule and a SharedPref. The instance
 * form takes a new SharedPref from its provider on each get. The static form takes a SharedPref
 * directly, as the component does.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.data.preferences.SharedPref;
import com.calrovo.IdeaMapping.domain.repository.RateUsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideRateUsRepositoryFactory
        implements Factory<RateUsRepository> {

    private final DataModule module;

    private final Provider<SharedPref> sharedPrefProvider;

    public DataModule_ProvideRateUsRepositoryFactory(DataModule module, Provider<SharedPref> sharedPrefProvider) {
        this.module = module;
        this.sharedPrefProvider = sharedPrefProvider;
    }

    @Override
    public RateUsRepository get() {
        // The provider is read again on every get, so two calls may pass two different SharedPref
        // objects.
        return provideRateUsRepository(module, sharedPrefProvider.get());
    }

    public static DataModule_ProvideRateUsRepositoryFactory create(DataModule module, Provider<SharedPref> sharedPrefProvider) {
        return new DataModule_ProvideRateUsRepositoryFactory(module, sharedPrefProvider);
    }

    /**
     * A null from the module's provideRateUsRepository becomes a NullPointerException here.
     */
    public static RateUsRepository provideRateUsRepository(DataModule instance, SharedPref sharedPref) {
        return Preconditions.checkNotNullFromProvides(instance.provideRateUsRepository(sharedPref));
    }

}
