/*
 * Injects a SharingBottomSheetPresenter into a SharingBottomSheetFragment for Dagger. On each
 * call, injectMembers asks the stored provider for a presenter and passes it to injectPresenter,
 * which writes the fragment's presenter field directly.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.sharing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharingBottomSheetFragment_MembersInjector implements MembersInjector<SharingBottomSheetFragment> {
  private final Provider<SharingBottomSheetPresenter> presenterProvider;

  public SharingBottomSheetFragment_MembersInjector(
      Provider<SharingBottomSheetPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SharingBottomSheetFragment> create(
      Provider<SharingBottomSheetPresenter> presenterProvider) {
    return new SharingBottomSheetFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SharingBottomSheetFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SharingBottomSheetFragment instance,
      SharingBottomSheetPresenter presenter) {
    // Plain field assignment, so the fragment's presenter field must be visible from this package,
    // and it is replaced on every injection.
    instance.presenter = presenter;
  }
}
