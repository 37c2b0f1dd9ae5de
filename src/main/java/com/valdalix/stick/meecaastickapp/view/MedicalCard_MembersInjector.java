/*
 * Fills MedicalCard's picasso field from a Provider. injectMembers rejects a null card and then
 * assigns the result of Provider.get(). injectPicasso makes the same assignment without the null
 * check.
 */
package com.valdalix.stick.meecaastickapp.view;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicalCard_MembersInjector implements MembersInjector<MedicalCard> {
  private final Provider<Picasso> picassoProvider;

  public MedicalCard_MembersInjector(Provider<Picasso> picassoProvider) {
    // This check runs only when Java assertions are enabled.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<MedicalCard> create(Provider<Picasso> picassoProvider) {
    return new MedicalCard_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(MedicalCard instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection; whether cards share one instance depends on the
    // provider's scope.
    instance.picasso = picassoProvider.get();
  }

  public static void injectPicasso(MedicalCard instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
