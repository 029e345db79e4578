/*
 * Supplies SharedPreferences to a Dagger graph by passing a Context from contextProvider to
 * DataModule.provideSharedPreferences. The instance get() and the static provideSharedPreferences
 * share one path, so both reject a null result from the module: checkNotNullFromProvides throws a
 * NullPointerException rather than passing null on.
 */
package com.brimetor.shared_ecosystem_amazon.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Unscoped. Each get() resolves the context and asks the module for the preferences again.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DataModule_ProvideSharedPreferencesFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, contextProvider.get());
  }

  // create and the constructor only store the module and the provider; no Context is resolved
  // until get() is called.
  public static DataModule_ProvideSharedPreferencesFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context));
  }
}
