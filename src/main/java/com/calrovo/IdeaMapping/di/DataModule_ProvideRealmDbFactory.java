/*
 * Dagger factory that wraps a Realm into a RealmDb through the DataModule. The Realm comes from a
 * provider on each get, or is passed in directly to the static method.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.data.db.RealmDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

public final class DataModule_ProvideRealmDbFactory implements Factory<RealmDb> {

    private final DataModule module;

    private final Provider<Realm> realmProvider;

    public DataModule_ProvideRealmDbFactory(DataModule module, Provider<Realm> realmProvider) {
        this.module = module;
        this.realmProvider = realmProvider;
    }

    @Override
    public RealmDb get() {
        // Whether RealmDb objects share one Realm depends on realmProvider. The component passes
        // the Realm straight from its cached provider.
        return provideRealmDb(module, realmProvider.get());
    }

    public static DataModule_ProvideRealmDbFactory create(DataModule module, Provider<Realm> realmProvider) {
        return new DataModule_ProvideRealmDbFactory(module, realmProvider);
    }

    public static RealmDb provideRealmDb(DataModule instance, Realm realm) {
        return Preconditions.checkNotNullFromProvides(instance.provideRealmDb(realm));
    }

}
