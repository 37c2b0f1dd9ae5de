/*
 * Injects HomeFragment's briteDatabase from the BriteDatabase provider. injectMembers first
 * rejects a null fragment, while the static injectBriteDatabase sets the field without that check.
 */
package com.valdalix.stick.meecaastickapp.activity;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<BriteDatabase> briteDatabaseProvider;

  public HomeFragment_MembersInjector(Provider<BriteDatabase> briteDatabaseProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider shows up at the
    // first injection.
    assert briteDatabaseProvider != null;
    this.briteDatabaseProvider = briteDatabaseProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<BriteDatabase> briteDatabaseProvider) {
    return new HomeFragment_MembersInjector(briteDatabaseProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.briteDatabase = briteDatabaseProvider.get();
  }

  public static void injectBriteDatabase(
      HomeFragment instance, Provider<BriteDatabase> briteDatabaseProvider) {
    instance.briteDatabase = briteDatabaseProvider.get();
  }
}
