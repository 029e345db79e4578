/*
 * Supplies an EcosystemRepository from the module, given providers for the preference, purchase
 * and ad helpers. get() pulls one instance from each provider on every call and passes them to the
 * module method. The static provideEcosystemRepository lets callers skip the providers and pass
 * instances directly. This factory caches nothing; any reuse comes from caching in the providers
 * it is given or from wrapping the factory itself.
 */
package com.brimetor.shared_ecosystem_amazon.di;

import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository;
import com.brimetor.shared_ecosystem_amazon.data.PurchaseManagerHelper;
import com.brimetor.shared_ecosystem_amazon.data.SAdManagerHelper;
import com.brimetor.shared_ecosystem_amazon.data.SharedPreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataModule_ProvideEcosystemRepositoryFactory implements Factory<EcosystemRepository> {
  private final DataModule module;

  private final Provider<SharedPreferenceHelper> sharedPreferenceHelperProvider;

  private final Provider<PurchaseManagerHelper> purchaseManagerHelperProvider;

  private final Provider<SAdManagerHelper> sAdManagerHelperProvider;

  public DataModule_ProvideEcosystemRepositoryFactory(DataModule module,
      Provider<SharedPreferenceHelper> sharedPreferenceHelperProvider,
      Provider<PurchaseManagerHelper> purchaseManagerHelperProvider,
      Provider<SAdManagerHelper> sAdManagerHelperProvider) {
    this.module = module;
    this.sharedPreferenceHelperProvider = sharedPreferenceHelperProvider;
    this.purchaseManagerHelperProvider = purchaseManagerHelperProvider;
    this.sAdManagerHelperProvider = sAdManagerHelperProvider;
  }

  @Override
  public EcosystemRepository get() {
    // The three dependencies are fetched in argument order on every call; if those providers are
    // uncached, each get() receives fresh helpers.
    return provideEcosystemRepository(module, sharedPreferenceHelperProvider.get(), purchaseManagerHelperProvider.get(), sAdManagerHelperProvider.get());
  }

  public static DataModule_ProvideEcosystemRepositoryFactory create(DataModule module,
      Provider<SharedPreferenceHelper> sharedPreferenceHelperProvider,
      Provider<PurchaseManagerHelper> purchaseManagerHelperProvider,
      Provider<SAdManagerHelper> sAdManagerHelperProvider) {
    return new DataModule_ProvideEcosystemRepositoryFactory(module, sharedPreferenceHelperProvider, purchaseManagerHelperProvider, sAdManagerHelperProvider);
  }

  public static EcosystemRepository provideEcosystemRepository(DataModule instance,
      SharedPreferenceHelper sharedPreferenceHelper, PurchaseManagerHelper purchaseManagerHelper,
      SAdManagerHelper sAdManagerHelper) {
    // A null returned by the module method is rejected here with a NullPointerException, so this
    // never yields a null repository.
    return Preconditions.checkNotNullFromProvides(instance.provideEcosystemRepository(sharedPreferenceHelper, purchaseManagerHelper, sAdManagerHelper));
  }
}
