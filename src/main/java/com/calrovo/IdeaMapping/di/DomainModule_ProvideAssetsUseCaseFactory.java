/*
 * Supplies AssetsUseCase objects by delegating to DomainModule.provideAssetsUseCase. Each get()
 * takes a Repository from the injected provider, then passes it with the stored module to the
 * static helper. The helper checks the module's result for null before returning it.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.domain.repository.Repository;
import com.calrovo.IdeaMapping.domain.usecase.AssetsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideAssetsUseCaseFactory implements Factory<AssetsUseCase> {
  private final DomainModule module;

  private final Provider<Repository> repositoryProvider;

  public DomainModule_ProvideAssetsUseCaseFactory(DomainModule module,
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssetsUseCase get() {
    return provideAssetsUseCase(module, repositoryProvider.get());
  }

  public static DomainModule_ProvideAssetsUseCaseFactory create(DomainModule module,
      Provider<Repository> repositoryProvider) {
    return new DomainModule_ProvideAssetsUseCaseFactory(module, repositoryProvider);
  }

  public static AssetsUseCase provideAssetsUseCase(DomainModule instance,
      Repository repository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get() never receive a null use case.
    return Preconditions.checkNotNullFromProvides(instance.provideAssetsUseCase(repository));
  }
}
