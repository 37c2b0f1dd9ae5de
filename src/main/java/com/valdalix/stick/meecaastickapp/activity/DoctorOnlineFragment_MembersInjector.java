/*
 * Dagger members injector that sets the picasso field of DoctorOnlineFragment from a Provider.
 * injectMembers refuses a null fragment and then reads the provider. The static injectPicasso does
 * the same assignment with a given provider and has no null check.
 */
package com.valdalix.stick.meecaastickapp.activity;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoctorOnlineFragment_MembersInjector
    implements MembersInjector<DoctorOnlineFragment> {
  private final Provider<Picasso> picassoProvider;

  public DoctorOnlineFragment_MembersInjector(Provider<Picasso> picassoProvider) {
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<DoctorOnlineFragment> create(Provider<Picasso> picassoProvider) {
    return new DoctorOnlineFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(DoctorOnlineFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read on each injection, so whether the Picasso instance is shared depends on
    // how the provider is scoped.
    instance.picasso = picassoProvider.get();
  }

  public static void injectPicasso(
      DoctorOnlineFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
