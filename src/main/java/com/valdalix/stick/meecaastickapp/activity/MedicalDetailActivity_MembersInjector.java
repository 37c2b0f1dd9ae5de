/*
 * Supplies a MedicalDetailActivity with three dependencies: a BriteDatabase and two data sources,
 * each taken from its own Provider. injectMembers rejects a null activity and then assigns all
 * three fields in a fixed order. Each of the three static inject methods sets one field on its
 * own, with no null check, for callers that hold a single Provider.
 */
package com.valdalix.stick.meecaastickapp.activity;

import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicalDetailActivity_MembersInjector
    implements MembersInjector<MedicalDetailActivity> {
  private final Provider<BriteDatabase> briteDatabaseProvider;

  private final Provider<ValdalixDataSource> dataSourceProvider;

  private final Provider<ChunYuDataSource> chunYuDataSourceProvider;

  public MedicalDetailActivity_MembersInjector(
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<ValdalixDataSource> dataSourceProvider,
      Provider<ChunYuDataSource> chunYuDataSourceProvider) {
    // Each provider is checked only when assertions are enabled at run time.
    assert briteDatabaseProvider != null;
    this.briteDatabaseProvider = briteDatabaseProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert chunYuDataSourceProvider != null;
    this.chunYuDataSourceProvider = chunYuDataSourceProvider;
  }

  /**
   * Wraps the constructor directly, so the argument order must match it.
   */
  public static MembersInjector<MedicalDetailActivity> create(
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<ValdalixDataSource> dataSourceProvider,
      Provider<ChunYuDataSource> chunYuDataSourceProvider) {
    return new MedicalDetailActivity_MembersInjector(
        briteDatabaseProvider, dataSourceProvider, chunYuDataSourceProvider);
  }

  @Override
  public void injectMembers(MedicalDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() asks its Provider for a value at injection time, so that Provider decides whether
    // the activity receives a shared object or a fresh one.
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.dataSource = dataSourceProvider.get();
    instance.chunYuDataSource = chunYuDataSourceProvider.get();
  }

  public static void injectBriteDatabase(
      MedicalDetailActivity instance, Provider<BriteDatabase> briteDatabaseProvider) {
    instance.briteDatabase = briteDatabaseProvider.get();
  }

  public static void injectDataSource(
      MedicalDetailActivity instance, Provider<ValdalixDataSource> dataSourceProvider) {
    instance.dataSource = dataSourceProvider.get();
  }

  public static void injectChunYuDataSource(
      MedicalDetailActivity instance, Provider<ChunYuDataSource> chunYuDataSourceProvider) {
    instance.chunYuDataSource = chunYuDataSourceProvider.get();
  }
}
