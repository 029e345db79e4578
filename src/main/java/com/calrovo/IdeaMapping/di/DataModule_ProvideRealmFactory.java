/*
 * Dagger factory that opens a Realm from a RealmConfiguration supplied by a provider. Each get
 * asks the module for a new Realm, unless the caller caches this factory, as the component does
 * with DoubleCheck.
 */
package com.calrovo.IdeaMapping.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class DataModule_ProvideRealmFactory implements Factory<Realm> {

    private final DataModule module;

    private final Provider<RealmConfiguration> configurationProvider;

    public DataModule_ProvideRealmFactory(DataModule module, Provider<RealmConfiguration> configurationProvider) {
        this.module = module;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public Realm get() {
        // Reads the configuration provider on each get. If that provider is cached, every Realm
        // uses the same configuration.
        return provideRealm(module, configurationProvider.get());
    }

    public static DataModule_ProvideRealmFactory create(DataModule module, Provider<RealmConfiguration> configurationProvider) {
        return new DataModule_ProvideRealmFactory(module, configurationProvider);
    }

    public static Realm provideRealm(DataModule instance, RealmConfiguration configuration) {
        return Preconditions.checkNotNullFromProvides(instance.provideRealm(configuration));
    }

}
