/*
 * Creates SettingsPresenter instances for Dagger from an EcosystemRepository provider and a
 * DatabaseUseCase provider. get() resolves both and passes them to newInstance, which calls the
 * presenter constructor. create builds the factory through a static method, and newInstance also
 * serves callers that already hold both dependencies.
 */
package com.calrovo.IdeaMapping.presentation.settings;

import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository;
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<EcosystemRepository> ecosystemRepositoryProvider;

  private final Provider<DatabaseUseCase> databaseUseCaseProvider;

  public SettingsPresenter_Factory(Provider<EcosystemRepository> ecosystemRepositoryProvider,
      Provider<DatabaseUseCase> databaseUseCaseProvider) {
    this.ecosystemRepositoryProvider = ecosystemRepositoryProvider;
    this.databaseUseCaseProvider = databaseUseCaseProvider;
  }

  @Override
  public SettingsPresenter get() {
    // Both providers are resolved on every call, repository first, and a new presenter is returned
    // each time.
    return newInstance(ecosystemRepositoryProvider.get(), databaseUseCaseProvider.get());
  }

  public static SettingsPresenter_Factory create(
      Provider<EcosystemRepository> ecosystemRepositoryProvider,
      Provider<DatabaseUseCase> databaseUseCaseProvider) {
    return new SettingsPresenter_Factory(ecosystemRepositoryProvider, databaseUseCaseProvider);
  }

  public static SettingsPresenter newInstance(EcosystemRepository ecosystemRepository,
      DatabaseUseCase databaseUseCase) {
    return new SettingsPresenter(ecosystemRepository, databaseUseCase);
  }
}
