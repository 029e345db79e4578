/*
 * Builds a dependency graph from one Context: the builder takes the Context, the private
 * constructor wires the providers in initialize, and provideEcosystemRepository hands out the
 * object at the end of that chain. The Context feeds SharedPreferences, which feeds the preference
 * helper. The purchase and ad helpers need only the module, and all three helpers feed the
 * repository. Each provider other than the Context and SharedPreferences ones is wrapped in
 * DoubleCheck, so those four objects are built once per component on first request and reused
 * after that.
 */
package com.brimetor.shared_ecosystem_amazon.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository;
import com.brimetor.shared_ecosystem_amazon.data.PurchaseManagerHelper;
import com.brimetor.shared_ecosystem_amazon.data.SAdManagerHelper;
import com.brimetor.shared_ecosystem_amazon.data.SharedPreferenceHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEcosystemComponent implements EcosystemComponent {
  private Provider<Context> contextProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<SharedPreferenceHelper> provideSharedPreferenceHelperProvider;

  private Provider<PurchaseManagerHelper> providePurchaseManagerHelperProvider;

  private Provider<SAdManagerHelper> provideSAdManagerHelperProvider;

  private Provider<EcosystemRepository> provideEcosystemRepositoryProvider;

  private DaggerEcosystemComponent(DataModule dataModuleParam, Context contextParam) {
    initialize(dataModuleParam, contextParam);
  }

  public static EcosystemComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DataModule dataModuleParam, final Context contextParam) {
    this.contextProvider = InstanceFactory.create(contextParam);
    this.provideSharedPreferencesProvider =
        DataModule_ProvideSharedPreferencesFactory.create(
            dataModuleParam, contextProvider);
    this.provideSharedPreferenceHelperProvider =
        DoubleCheck.provider(
            DataModule_ProvideSharedPreferenceHelperFactory.create(
                dataModuleParam, provideSharedPreferencesProvider));
    this.providePurchaseManagerHelperProvider =
        DoubleCheck.provider(DataModule_ProvidePurchaseManagerHelperFactory.create(dataModuleParam));
    this.provideSAdManagerHelperProvider =
        DoubleCheck.provider(DataModule_ProvideSAdManagerHelperFactory.create(dataModuleParam));
    this.provideEcosystemRepositoryProvider =
        DoubleCheck.provider(
            DataModule_ProvideEcosystemRepositoryFactory.create(
                dataModuleParam,
                provideSharedPreferenceHelperProvider,
                providePurchaseManagerHelperProvider,
                provideSAdManagerHelperProvider));
  }

  @Override
  public EcosystemRepository provideEcosystemRepository() {
    // The first call builds the whole chain of preferences, helpers and repository; later calls
    // return that same repository.
    return provideEcosystemRepositoryProvider.get();
  }

  private static final class Builder implements EcosystemComponent.Builder {
    private Context context;

    @Override
    public Builder context(Context contextParam) {
      // A null Context fails here with a NullPointerException rather than later, inside build.
      this.context = Preconditions.checkNotNull(contextParam);
      return this;
    }

    @Override
    public EcosystemComponent build() {
      // build throws if context was never supplied; each build makes a new DataModule and a
      // separate graph, so two components never share their cached objects.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new DaggerEcosystemComponent(new DataModule(), context);
    }
  }
}
