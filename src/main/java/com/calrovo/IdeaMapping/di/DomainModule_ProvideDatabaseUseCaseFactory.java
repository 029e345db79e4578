/*
 * Supplies DatabaseUseCase objects by calling DomainModule.provideDatabaseUseCase with a
 * Repository from the injected provider. Nothing is cached here. Each get() asks the provider and
 * the module again, so whether callers share one instance depends on them and not on this class.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.domain.repository.Repository;
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideDatabaseUseCaseFactory implements Factory<DatabaseUseCase> {
  private final DomainModule module;

  private final Provider<Repository> repositoryProvider;

  public DomainModule_ProvideDatabaseUseCaseFactory(DomainModule module,
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DatabaseUseCase get() {
    // The repository is resolved before the module method runs, so an exception from the
    // repository provider surfaces here before any use case is built.
    return provideDatabaseUseCase(module, repositoryProvider.get());
  }

  public static DomainModule_ProvideDatabaseUseCaseFactory create(DomainModule module,
      Provider<Repository> repositoryProvider) {
    return new DomainModule_ProvideDatabaseUseCaseFactory(module, repositoryProvider);
  }

  public static DatabaseUseCase provideDatabaseUseCase(DomainModule instance,
      Repository repository) {
    // A null from the module method becomes a NullPointerException here instead of being passed
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseUseCase(repository));
  }
}
