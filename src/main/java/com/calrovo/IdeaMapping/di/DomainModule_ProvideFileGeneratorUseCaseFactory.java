/*
 * Builds FileGeneratorUseCase objects from a FileGenerator. The generator comes from an injected
 * provider, so this factory depends on whatever binding supplies that provider. get() first
 * resolves the generator, then passes it to DomainModule.provideFileGeneratorUseCase through the
 * static helper, which null-checks the result.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.domain.FileGenerator;
import com.calrovo.IdeaMapping.domain.usecase.FileGeneratorUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideFileGeneratorUseCaseFactory implements Factory<FileGeneratorUseCase> {
  private final DomainModule module;

  private final Provider<FileGenerator> fileGeneratorProvider;

  public DomainModule_ProvideFileGeneratorUseCaseFactory(DomainModule module,
      Provider<FileGenerator> fileGeneratorProvider) {
    this.module = module;
    this.fileGeneratorProvider = fileGeneratorProvider;
  }

  @Override
  public FileGeneratorUseCase get() {
    // The generator is fetched before the module method is called, so a failure in the generator
    // provider stops construction before the module is reached.
    return provideFileGeneratorUseCase(module, fileGeneratorProvider.get());
  }

  public static DomainModule_ProvideFileGeneratorUseCaseFactory create(DomainModule module,
      Provider<FileGenerator> fileGeneratorProvider) {
    return new DomainModule_ProvideFileGeneratorUseCaseFactory(module, fileGeneratorProvider);
  }

  public static FileGeneratorUseCase provideFileGeneratorUseCase(DomainModule instance,
      FileGenerator fileGenerator) {
    // A null from the module method is turned into a NullPointerException rather than returned.
    return Preconditions.checkNotNullFromProvides(instance.provideFileGeneratorUseCase(fileGenerator));
  }
}
