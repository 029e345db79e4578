/*
 * Sets the presenter field of an already constructed MyMapsFragment from a MyMapsPresenter
 * provider. injectMembers takes one presenter per call and writes it through the static
 * injectPresenter helper.
 */
package com.calrovo.IdeaMapping.presentation.my_maps;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMapsFragment_MembersInjector implements MembersInjector<MyMapsFragment> {
  private final Provider<MyMapsPresenter> presenterProvider;

  public MyMapsFragment_MembersInjector(Provider<MyMapsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyMapsFragment> create(
      Provider<MyMapsPresenter> presenterProvider) {
    return new MyMapsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyMapsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MyMapsFragment instance, MyMapsPresenter presenter) {
    // The direct assignment means presenter must be visible from this package. Any value already
    // in the field is overwritten.
    instance.presenter = presenter;
  }
}
