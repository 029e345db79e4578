/*
 * Wraps DomainModule.provideFileGenerator as a Factory that needs nothing but the module. get()
 * calls the module through the static helper, which rejects a null result.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.domain.FileGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DomainModule_ProvideFileGeneratorFactory implements Factory<FileGenerator> {
  private final DomainModule module;

  public DomainModule_ProvideFileGeneratorFactory(DomainModule module) {
    this.module = module;
  }

  @Override
  public FileGenerator get() {
    return provideFileGenerator(module);
  }

  public static DomainModule_ProvideFileGeneratorFactory create(DomainModule module) {
    return new DomainModule_ProvideFileGeneratorFactory(module);
  }

  public static FileGenerator provideFileGenerator(DomainModule instance) {
    // Throws a NullPointerException when the module returns null, so a FileGenerator obtained here
    // is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideFileGenerator());
  }
}
