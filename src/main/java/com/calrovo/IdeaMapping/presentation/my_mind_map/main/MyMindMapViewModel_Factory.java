/*
 * Builds MyMindMapViewModel instances for Dagger from six providers. The constructor stores the
 * providers. Each get() call resolves all six and hands the values to newInstance, which calls the
 * view model constructor in the same argument order. create offers a static way to build the
 * factory, and newInstance lets code that already holds the dependencies make a view model without
 * providers.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main;

import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository;
import com.calrovo.IdeaMapping.domain.usecase.AssetsUseCase;
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase;
import com.calrovo.IdeaMapping.domain.usecase.FileGeneratorUseCase;
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyMindMapViewModel_Factory implements Factory<MyMindMapViewModel> {
  private final Provider<EcosystemRepository> ecosystemRepositoryProvider;

  private final Provider<DatabaseUseCase> databaseUseCaseProvider;

  private final Provider<RateUsUseCase> rateUsUseCaseProvider;

  private final Provider<AssetsUseCase> assetsUseCaseProvider;

  private final Provider<FileGeneratorUseCase> fileGeneratorUseCaseProvider;

  /**
   * Supplies the position as a boxed Integer; get() unboxes it into newInstance's int parameter,
   * so a null from this provider throws NullPointerException.
   */
  private final Provider<Integer> positionProvider;

  public MyMindMapViewModel_Factory(Provider<EcosystemRepository> ecosystemRepositoryProvider,
      Provider<DatabaseUseCase> databaseUseCaseProvider,
      Provider<RateUsUseCase> rateUsUseCaseProvider, Provider<AssetsUseCase> assetsUseCaseProvider,
      Provider<FileGeneratorUseCase> fileGeneratorUseCaseProvider,
      Provider<Integer> positionProvider) {
    this.ecosystemRepositoryProvider = ecosystemRepositoryProvider;
    this.databaseUseCaseProvider = databaseUseCaseProvider;
    this.rateUsUseCaseProvider = rateUsUseCaseProvider;
    this.assetsUseCaseProvider = assetsUseCaseProvider;
    this.fileGeneratorUseCaseProvider = fileGeneratorUseCaseProvider;
    this.positionProvider = positionProvider;
  }

  @Override
  public MyMindMapViewModel get() {
    return newInstance(ecosystemRepositoryProvider.get(), databaseUseCaseProvider.get(), rateUsUseCaseProvider.get(), assetsUseCaseProvider.get(), fileGeneratorUseCaseProvider.get(), positionProvider.get());
  }

  /**
   * Does the same as the constructor, so callers can build the factory through a static method.
   */
  public static MyMindMapViewModel_Factory create(
      Provider<EcosystemRepository> ecosystemRepositoryProvider,
      Provider<DatabaseUseCase> databaseUseCaseProvider,
      Provider<RateUsUseCase> rateUsUseCaseProvider, Provider<AssetsUseCase> assetsUseCaseProvider,
      Provider<FileGeneratorUseCase> fileGeneratorUseCaseProvider,
      Provider<Integer> positionProvider) {
    return new MyMindMapViewModel_Factory(ecosystemRepositoryProvider, databaseUseCaseProvider, rateUsUseCaseProvider, assetsUseCaseProvider, fileGeneratorUseCaseProvider, positionProvider);
  }

  /**
   * Argument order must match the MyMindMapViewModel constructor, since both get() and outside
   * callers reach the constructor through here.
   */
  public static MyMindMapViewModel newInstance(EcosystemRepository ecosystemRepository,
      DatabaseUseCase databaseUseCase, RateUsUseCase rateUsUseCase, AssetsUseCase assetsUseCase,
      FileGeneratorUseCase fileGeneratorUseCase, int position) {
    return new MyMindMapViewModel(ecosystemRepository, databaseUseCase, rateUsUseCase, assetsUseCase, fileGeneratorUseCase, position);
  }
}
