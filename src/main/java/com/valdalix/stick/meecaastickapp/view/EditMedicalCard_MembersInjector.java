/*
 * Fills an EditMedicalCard's picasso and briteDatabase fields from two Dagger providers, either
 * both at once through injectMembers or one at a time through the static inject methods. Each
 * injection calls get() on the provider again.
 */
package com.valdalix.stick.meecaastickapp.view;

import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditMedicalCard_MembersInjector
    implements MembersInjector<EditMedicalCard> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<BriteDatabase> briteDatabaseProvider;

  public EditMedicalCard_MembersInjector(
      Provider<Picasso> picassoProvider, Provider<BriteDatabase> briteDatabaseProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider first fails at
    // injection time.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert briteDatabaseProvider != null;
    this.briteDatabaseProvider = briteDatabaseProvider;
  }

  public static MembersInjector<EditMedicalCard> create(
      Provider<Picasso> picassoProvider, Provider<BriteDatabase> briteDatabaseProvider) {
    return new EditMedicalCard_MembersInjector(picassoProvider, briteDatabaseProvider);
  }

  @Override
  public void injectMembers(EditMedicalCard instance) {
    // The static inject methods below skip this check, so a null instance there fails at the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
  }

  public static void injectPicasso(EditMedicalCard instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }

  public static void injectBriteDatabase(
      EditMedicalCard instance, Provider<BriteDatabase> briteDatabaseProvider) {
    instance.briteDatabase = briteDatabaseProvider.get();
  }
}
