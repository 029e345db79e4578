/*
 * Sets the rate-us presenter on a SingleActivity. injectMembers pulls one presenter from the
 * provider it was built with, and the static setter lets a component assign a presenter it built
 * itself without making an injector.
 */
package com.calrovo.IdeaMapping;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleActivity_MembersInjector implements MembersInjector<SingleActivity> {
  private final Provider<RateUsPresenter> rateUsPresenterProvider;

  public SingleActivity_MembersInjector(Provider<RateUsPresenter> rateUsPresenterProvider) {
    this.rateUsPresenterProvider = rateUsPresenterProvider;
  }

  public static MembersInjector<SingleActivity> create(
      Provider<RateUsPresenter> rateUsPresenterProvider) {
    return new SingleActivity_MembersInjector(rateUsPresenterProvider);
  }

  @Override
  public void injectMembers(SingleActivity instance) {
    // Each call takes a new value from the provider. Whether that value is a fresh presenter or a
    // shared one depends on the provider passed to create.
    injectRateUsPresenter(instance, rateUsPresenterProvider.get());
  }

  public static void injectRateUsPresenter(SingleActivity instance,
      RateUsPresenter rateUsPresenter) {
    // Writes straight to the field, so the field must be non-private and in the same package.
    instance.rateUsPresenter = rateUsPresenter;
  }
}
