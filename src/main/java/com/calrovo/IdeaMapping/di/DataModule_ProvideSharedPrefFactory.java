/*
 * Dagger factory that gets a SharedPref from the DataModule. Nothing here caches it, so each call
 * asks the module again.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.data.preferences.SharedPref;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideSharedPrefFactory implements Factory<SharedPref> {

    private final DataModule module;

    public DataModule_ProvideSharedPrefFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public SharedPref get() {
        return provideSharedPref(module);
    }

    public static DataModule_ProvideSharedPrefFactory create(DataModule module) {
        return new DataModule_ProvideSharedPrefFactory(module);
    }

    /**
     * A null from the module's provideSharedPref fails here with NullPointerException, not later
     * in the repository.
     */
    public static SharedPref provideSharedPref(DataModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideSharedPref());
    }

}
