/*
 * Builds MyMindBottomSheetPresenter objects by passing an ecosystem repository, an AssetsUseCase
 * and a FileGeneratorUseCase to the presenter's constructor. The three providers are stored at
 * construction, through create or the public constructor. Each get() resolves all three and
 * constructs a fresh presenter, so nothing is cached here.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet;

import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository;
import com.calrovo.IdeaMapping.domain.usecase.AssetsUseCase;
import com.calrovo.IdeaMapping.domain.usecase.FileGeneratorUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyMindBottomSheetPresenter_Factory implements Factory<MyMindBottomSheetPresenter> {
  /**
   * Resolved first in get(), ahead of the assets and file generator providers.
   */
  private final Provider<EcosystemRepository> ecosystemRepositoryProvider;

  private final Provider<AssetsUseCase> assetsUseCaseProvider;

  private final Provider<FileGeneratorUseCase> fileGeneratorUseCaseProvider;

  public MyMindBottomSheetPresenter_Factory(
      Provider<EcosystemRepository> ecosystemRepositoryProvider,
      Provider<AssetsUseCase> assetsUseCaseProvider,
      Provider<FileGeneratorUseCase> fileGeneratorUseCaseProvider) {
    this.ecosystemRepositoryProvider = ecosystemRepositoryProvider;
    this.assetsUseCaseProvider = assetsUseCaseProvider;
    this.fileGeneratorUseCaseProvider = fileGeneratorUseCaseProvider;
  }

  @Override
  public MyMindBottomSheetPresenter get() {
    // Arguments are evaluated left to right, so the repository provider runs first, then assets,
    // then file generator. If an earlier provider throws, the later ones are never called.
    return newInstance(ecosystemRepositoryProvider.get(), assetsUseCaseProvider.get(), fileGeneratorUseCaseProvider.get());
  }

  public static MyMindBottomSheetPresenter_Factory create(
      Provider<EcosystemRepository> ecosystemRepositoryProvider,
      Provider<AssetsUseCase> assetsUseCaseProvider,
      Provider<FileGeneratorUseCase> fileGeneratorUseCaseProvider) {
    // The providers themselves are kept, not their values, so nothing is resolved until get() is
    // first called.
    return new MyMindBottomSheetPresenter_Factory(ecosystemRepositoryProvider, assetsUseCaseProvider, fileGeneratorUseCaseProvider);
  }

  /**
   * Parameter order mirrors the presenter constructor: repository, assets use case, then file
   * generator use case. Arguments are passed through without a null check.
   */
  public static MyMindBottomSheetPresenter newInstance(EcosystemRepository ecosystemRepository,
      AssetsUseCase assetsUseCase, FileGeneratorUseCase fileGeneratorUseCase) {
    return new MyMindBottomSheetPresenter(ecosystemRepository, assetsUseCase, fileGeneratorUseCase);
  }
}
