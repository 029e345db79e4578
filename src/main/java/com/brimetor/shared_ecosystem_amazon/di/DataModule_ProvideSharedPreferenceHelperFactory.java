/*
 * Supplies a SharedPreferenceHelper that the module builds from a SharedPreferences instance.
 * get() asks the preferences provider for an instance on every call and passes it to the module.
 * The static method takes the preferences directly, so callers that already hold them can bypass
 * the provider. Nothing is cached here.
 */
package com.brimetor.shared_ecosystem_amazon.di;

import android.content.SharedPreferences;

import com.brimetor.shared_ecosystem_amazon.data.SharedPreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideSharedPreferenceHelperFactory implements Factory<SharedPreferenceHelper> {
  private final DataModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DataModule_ProvideSharedPreferenceHelperFactory(DataModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPreferenceHelper get() {
    // The preferences are fetched only when get() runs, not when the factory is created, so
    // building the graph does not touch them.
    return provideSharedPreferenceHelper(module, sharedPreferencesProvider.get());
  }

  public static DataModule_ProvideSharedPreferenceHelperFactory create(DataModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DataModule_ProvideSharedPreferenceHelperFactory(module, sharedPreferencesProvider);
  }

  public static SharedPreferenceHelper provideSharedPreferenceHelper(DataModule instance,
      SharedPreferences sharedPreferences) {
    // A null helper from the module throws a NullPointerException here instead of being passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferenceHelper(sharedPreferences));
  }
}
