/*
 * Produces RateUsUseCase objects from a RateUsRepository by routing through
 * DomainModule.provideRateUsUseCase. The module and the repository provider are fixed at
 * construction. Each get() resolves the repository again, and the static helper enforces a
 * non-null result.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.domain.repository.RateUsRepository;
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideRateUsUseCaseFactory implements Factory<RateUsUseCase> {
  private final DomainModule module;

  private final Provider<RateUsRepository> rateUsRepositoryProvider;

  public DomainModule_ProvideRateUsUseCaseFactory(DomainModule module,
      Provider<RateUsRepository> rateUsRepositoryProvider) {
    this.module = module;
    this.rateUsRepositoryProvider = rateUsRepositoryProvider;
  }

  @Override
  public RateUsUseCase get() {
    // The repository is requested anew on every call, so a new repository is passed in whenever
    // the provider returns one.
    return provideRateUsUseCase(module, rateUsRepositoryProvider.get());
  }

  public static DomainModule_ProvideRateUsUseCaseFactory create(DomainModule module,
      Provider<RateUsRepository> rateUsRepositoryProvider) {
    return new DomainModule_ProvideRateUsUseCaseFactory(module, rateUsRepositoryProvider);
  }

  public static RateUsUseCase provideRateUsUseCase(DomainModule instance,
      RateUsRepository rateUsRepository) {
    // Throws a NullPointerException if the module method returns null instead of a use case.
    return Preconditions.checkNotNullFromProvides(instance.provideRateUsUseCase(rateUsRepository));
  }
}
