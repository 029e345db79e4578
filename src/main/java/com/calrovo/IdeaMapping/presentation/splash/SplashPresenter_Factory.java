/*
 * Creates SplashPresenter instances for Dagger from one EcosystemRepository provider: get()
 * resolves the repository and passes it to newInstance, which calls the presenter constructor,
 * while create wraps the factory constructor.
 */
package com.calrovo.IdeaMapping.presentation.splash;

import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<EcosystemRepository> ecosystemRepositoryProvider;

  public SplashPresenter_Factory(Provider<EcosystemRepository> ecosystemRepositoryProvider) {
    this.ecosystemRepositoryProvider = ecosystemRepositoryProvider;
  }

  @Override
  public SplashPresenter get() {
    // Each call builds a fresh presenter rather than reusing an earlier one.
    return newInstance(ecosystemRepositoryProvider.get());
  }

  public static SplashPresenter_Factory create(
      Provider<EcosystemRepository> ecosystemRepositoryProvider) {
    return new SplashPresenter_Factory(ecosystemRepositoryProvider);
  }

  public static SplashPresenter newInstance(EcosystemRepository ecosystemRepository) {
    return new SplashPresenter(ecosystemRepository);
  }
}
