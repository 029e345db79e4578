/*
 * Supplies a PurchaseManagerHelper by calling the module's no-argument provider method each time
 * get() runs. The static method does the same for a module instance passed in directly. A null
 * result from the module throws a NullPointerException instead of being returned.
 */
package com.brimetor.shared_ecosystem_amazon.di;

import com.brimetor.shared_ecosystem_amazon.data.PurchaseManagerHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvidePurchaseManagerHelperFactory implements Factory<PurchaseManagerHelper> {
  private final DataModule module;

  public DataModule_ProvidePurchaseManagerHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public PurchaseManagerHelper get() {
    return providePurchaseManagerHelper(module);
  }

  public static DataModule_ProvidePurchaseManagerHelperFactory create(DataModule module) {
    return new DataModule_ProvidePurchaseManagerHelperFactory(module);
  }

  public static PurchaseManagerHelper providePurchaseManagerHelper(DataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseManagerHelper());
  }
}
