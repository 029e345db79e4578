/*
 * Dagger factory for the RealmConfiguration that the DataModule provides. The component wraps it
 * in DoubleCheck, so the module method runs only once.
 */
package com.calrovo.IdeaMapping.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

public final class DataModule_ProvideRealmConfigurationFactory
        implements Factory<RealmConfiguration> {

    private final DataModule module;

    public DataModule_ProvideRealmConfigurationFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public RealmConfiguration get() {
        return provideRealmConfiguration(module);
    }

    public static DataModule_ProvideRealmConfigurationFactory create(DataModule module) {
        return new DataModule_ProvideRealmConfigurationFactory(module);
    }

    /**
     * Throws NullPointerException if the module returns no configuration, rather than passing the
     * null on to Realm creation.
     */
    public static RealmConfiguration provideRealmConfiguration(DataModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideRealmConfiguration());
    }

}
