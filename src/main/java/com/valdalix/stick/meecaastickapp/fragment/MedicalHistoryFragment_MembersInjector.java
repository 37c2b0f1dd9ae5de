/*
 * Fills three fields of the medical history fragment, an image loader, a database wrapper and a
 * data source, each from its own provider. injectMembers refuses a null fragment and then sets all
 * three in that order. The three static helpers each set one field from a provider passed in at
 * call time.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;
import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicalHistoryFragment_MembersInjector implements MembersInjector<MedicalHistoryFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<BriteDatabase> briteDatabaseProvider;

  private final Provider<ValdalixDataSource> dataSourceProvider;

  /**
   * These asserts run only when assertions are enabled; with them off, a null provider is stored
   * and fails later at get.
   */
  public MedicalHistoryFragment_MembersInjector(Provider<Picasso> picassoProvider, Provider<BriteDatabase> briteDatabaseProvider, Provider<ValdalixDataSource> dataSourceProvider) {  
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert briteDatabaseProvider != null;
    this.briteDatabaseProvider = briteDatabaseProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<MedicalHistoryFragment> create(Provider<Picasso> picassoProvider, Provider<BriteDatabase> briteDatabaseProvider, Provider<ValdalixDataSource> dataSourceProvider) {    return new MedicalHistoryFragment_MembersInjector(picassoProvider, briteDatabaseProvider, dataSourceProvider);
  }

  @Override
  public void injectMembers(MedicalHistoryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.dataSource = dataSourceProvider.get();
  }

  /**
   * Each static helper reads the given provider once and does not check the fragment for null.
   */
  public static void injectPicasso(MedicalHistoryFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }

  public static void injectBriteDatabase(MedicalHistoryFragment instance, Provider<BriteDatabase> briteDatabaseProvider) {
    instance.briteDatabase = briteDatabaseProvider.get();
  }

  public static void injectDataSource(MedicalHistoryFragment instance, Provider<ValdalixDataSource> dataSourceProvider) {
    instance.dataSource = dataSourceProvider.get();
  }
}
