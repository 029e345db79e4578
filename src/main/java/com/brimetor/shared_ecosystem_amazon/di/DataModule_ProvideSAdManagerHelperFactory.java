/*
 * Supplies an SAdManagerHelper by calling the module's no-argument provider method on each get().
 * The static form takes the module directly, and a null result from the module throws a
 * NullPointerException instead of being returned.
 */
package com.brimetor.shared_ecosystem_amazon.di;

import com.brimetor.shared_ecosystem_amazon.data.SAdManagerHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideSAdManagerHelperFactory implements Factory<SAdManagerHelper> {
  private final DataModule module;

  public DataModule_ProvideSAdManagerHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public SAdManagerHelper get() {
    return provideSAdManagerHelper(module);
  }

  public static DataModule_ProvideSAdManagerHelperFactory create(DataModule module) {
    return new DataModule_ProvideSAdManagerHelperFactory(module);
  }

  public static SAdManagerHelper provideSAdManagerHelper(DataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSAdManagerHelper());
  }
}
