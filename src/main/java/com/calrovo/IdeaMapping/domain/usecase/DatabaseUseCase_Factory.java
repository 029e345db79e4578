/*
 * Creates DatabaseUseCase by calling its constructor directly with a Repository from the provider.
 * No module method is involved.
 */
package com.calrovo.IdeaMapping.domain.usecase;

import com.calrovo.IdeaMapping.domain.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseUseCase_Factory implements Factory<DatabaseUseCase> {
  private final Provider<Repository> repositoryProvider;

  public DatabaseUseCase_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DatabaseUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static DatabaseUseCase_Factory create(Provider<Repository> repositoryProvider) {
    return new DatabaseUseCase_Factory(repositoryProvider);
  }

  public static DatabaseUseCase newInstance(Repository repository) {
    // The repository is passed to the constructor as given, with no null check, and each call
    // builds a new object.
    return new DatabaseUseCase(repository);
  }
}
