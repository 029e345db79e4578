/*
 * Builds MyMapsPresenter objects by calling the presenter's constructor with an ecosystem
 * repository and a DatabaseUseCase. Both values are taken from providers fixed at construction.
 * create and the public constructor both produce the same factory.
 */
package com.calrovo.IdeaMapping.presentation.my_maps;

import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository;
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyMapsPresenter_Factory implements Factory<MyMapsPresenter> {
  private final Provider<EcosystemRepository> ecosystemRepositoryProvider;

  private final Provider<DatabaseUseCase> databaseUseCaseProvider;

  public MyMapsPresenter_Factory(Provider<EcosystemRepository> ecosystemRepositoryProvider,
      Provider<DatabaseUseCase> databaseUseCaseProvider) {
    this.ecosystemRepositoryProvider = ecosystemRepositoryProvider;
    this.databaseUseCaseProvider = databaseUseCaseProvider;
  }

  @Override
  public MyMapsPresenter get() {
    // Both providers are queried on every call, ecosystem repository first, and a new presenter is
    // constructed each time. Repeated get() calls therefore never return the same presenter
    // object.
    return newInstance(ecosystemRepositoryProvider.get(), databaseUseCaseProvider.get());
  }

  public static MyMapsPresenter_Factory create(
      Provider<EcosystemRepository> ecosystemRepositoryProvider,
      Provider<DatabaseUseCase> databaseUseCaseProvider) {
    return new MyMapsPresenter_Factory(ecosystemRepositoryProvider, databaseUseCaseProvider);
  }

  /**
   * Argument order must match the MyMapsPresenter constructor: ecosystem repository first, then
   * the database use case. Neither value is null-checked.
   */
  public static MyMapsPresenter newInstance(EcosystemRepository ecosystemRepository,
      DatabaseUseCase databaseUseCase) {
    return new MyMapsPresenter(ecosystemRepository, databaseUseCase);
  }
}
