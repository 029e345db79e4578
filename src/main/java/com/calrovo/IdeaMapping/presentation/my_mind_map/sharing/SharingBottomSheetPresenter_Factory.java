/*
 * Creates SharingBottomSheetPresenter instances for Dagger from one EcosystemRepository provider.
 * get() resolves the repository and passes it to newInstance, which calls the presenter
 * constructor; create wraps the factory constructor as a static method.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.sharing;

import com.brimetor.shared_ecosystem_amazon.data.EcosystemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharingBottomSheetPresenter_Factory implements Factory<SharingBottomSheetPresenter> {
  private final Provider<EcosystemRepository> ecosystemRepositoryProvider;

  public SharingBottomSheetPresenter_Factory(
      Provider<EcosystemRepository> ecosystemRepositoryProvider) {
    this.ecosystemRepositoryProvider = ecosystemRepositoryProvider;
  }

  @Override
  public SharingBottomSheetPresenter get() {
    // A new presenter is built on every call, using whatever repository the provider returns at
    // that moment.
    return newInstance(ecosystemRepositoryProvider.get());
  }

  public static SharingBottomSheetPresenter_Factory create(
      Provider<EcosystemRepository> ecosystemRepositoryProvider) {
    return new SharingBottomSheetPresenter_Factory(ecosystemRepositoryProvider);
  }

  public static SharingBottomSheetPresenter newInstance(EcosystemRepository ecosystemRepository) {
    return new SharingBottomSheetPresenter(ecosystemRepository);
  }
}
