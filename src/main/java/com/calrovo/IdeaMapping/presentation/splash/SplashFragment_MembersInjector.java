/*
 * Injects a SplashPresenter into a SplashFragment for Dagger: injectMembers takes a presenter from
 * the stored provider and passes it to injectPresenter, which sets the fragment's presenter field.
 */
package com.calrovo.IdeaMapping.presentation.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashFragment_MembersInjector implements MembersInjector<SplashFragment> {
  private final Provider<SplashPresenter> presenterProvider;

  public SplashFragment_MembersInjector(Provider<SplashPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SplashFragment> create(
      Provider<SplashPresenter> presenterProvider) {
    return new SplashFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SplashFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SplashFragment instance, SplashPresenter presenter) {
    // Direct assignment overwrites any presenter the fragment already holds.
    instance.presenter = presenter;
  }
}
