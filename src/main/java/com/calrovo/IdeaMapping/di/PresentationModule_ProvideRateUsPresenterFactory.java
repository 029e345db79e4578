/*
 * Creates RateUsPresenter objects through PresentationModule.provideRateUsPresenter, using a
 * RateUsUseCase from the injected provider. Building a presenter therefore first resolves the use
 * case, then hands it to the module. The static helper rejects a null presenter.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.RateUsPresenter;
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresentationModule_ProvideRateUsPresenterFactory implements Factory<RateUsPresenter> {
  private final PresentationModule module;

  private final Provider<RateUsUseCase> rateUsUseCaseProvider;

  public PresentationModule_ProvideRateUsPresenterFactory(PresentationModule module,
      Provider<RateUsUseCase> rateUsUseCaseProvider) {
    this.module = module;
    this.rateUsUseCaseProvider = rateUsUseCaseProvider;
  }

  @Override
  public RateUsPresenter get() {
    // Each call resolves the use case before invoking the module, so any exception from that
    // provider surfaces here.
    return provideRateUsPresenter(module, rateUsUseCaseProvider.get());
  }

  public static PresentationModule_ProvideRateUsPresenterFactory create(PresentationModule module,
      Provider<RateUsUseCase> rateUsUseCaseProvider) {
    return new PresentationModule_ProvideRateUsPresenterFactory(module, rateUsUseCaseProvider);
  }

  public static RateUsPresenter provideRateUsPresenter(PresentationModule instance,
      RateUsUseCase rateUsUseCase) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null presenter never reaches injection.
    return Preconditions.checkNotNullFromProvides(instance.provideRateUsPresenter(rateUsUseCase));
  }
}
