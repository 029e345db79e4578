/*
 * Injects a MyMindBottomSheetPresenter into the presenter field of an existing
 * MyMindBottomSheetFragment. injectMembers resolves the presenter from the provider and assigns it
 * through the static injectPresenter helper.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMindBottomSheetFragment_MembersInjector implements MembersInjector<MyMindBottomSheetFragment> {
  private final Provider<MyMindBottomSheetPresenter> presenterProvider;

  public MyMindBottomSheetFragment_MembersInjector(
      Provider<MyMindBottomSheetPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyMindBottomSheetFragment> create(
      Provider<MyMindBottomSheetPresenter> presenterProvider) {
    return new MyMindBottomSheetFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyMindBottomSheetFragment instance) {
    // The provider is asked again on each injection, so injecting the same fragment twice may
    // replace its presenter with a different object.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MyMindBottomSheetFragment instance,
      MyMindBottomSheetPresenter presenter) {
    // Plain field write that needs presenter to be non-private and visible from this package; no
    // null check is applied.
    instance.presenter = presenter;
  }
}
