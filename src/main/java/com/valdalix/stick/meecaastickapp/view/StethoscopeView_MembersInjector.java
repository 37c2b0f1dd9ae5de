/*
 * Dagger members injector that fills StethoscopeView's briteDatabase and dataSource fields from
 * two providers. injectMembers calls get() on each provider once per injection, and each static
 * helper sets just one field. The constructor's asserts run only when Java assertions are enabled;
 * otherwise a null provider is stored and fails only on its first get().
 */
package com.valdalix.stick.meecaastickapp.view;

import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StethoscopeView_MembersInjector implements MembersInjector<StethoscopeView> {
  private final Provider<BriteDatabase> briteDatabaseProvider;
  private final Provider<ValdalixDataSource> dataSourceProvider;

  public StethoscopeView_MembersInjector(
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<ValdalixDataSource> dataSourceProvider) {
    assert briteDatabaseProvider != null;
    this.briteDatabaseProvider = briteDatabaseProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<StethoscopeView> create(
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<ValdalixDataSource> dataSourceProvider) {
    return new StethoscopeView_MembersInjector(briteDatabaseProvider, dataSourceProvider);
  }

  @Override
  public void injectMembers(StethoscopeView instance) {
    // The check comes before any assignment, so a null instance gets no provider called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.dataSource = dataSourceProvider.get();
  }

  public static void injectBriteDatabase(
      StethoscopeView instance, Provider<BriteDatabase> briteDatabaseProvider) {
    instance.briteDatabase = briteDatabaseProvider.get();
  }

  public static void injectDataSource(
      StethoscopeView instance, Provider<ValdalixDataSource> dataSourceProvider) {
    instance.dataSource = dataSourceProvider.get();
  }
}
