/*
 * Builds a new DataManager on every get() call, taking a fresh value from each of its two
 * providers; create() wraps the constructor for callers.
 */
package com.valdalix.stick.meecaastickapp.model.data;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<ValdalixDataSource> dataSourceProvider;

  private final Provider<BriteDatabase> briteDatabaseProvider;

  public DataManager_Factory(
      Provider<ValdalixDataSource> dataSourceProvider,
      Provider<BriteDatabase> briteDatabaseProvider) {
    // These checks are Java assert statements, so with assertions disabled a null provider is
    // stored and fails only when get() calls it.
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert briteDatabaseProvider != null;
    this.briteDatabaseProvider = briteDatabaseProvider;
  }

  @Override
  public DataManager get() {
    return new DataManager(dataSourceProvider.get(), briteDatabaseProvider.get());
  }

  public static Factory<DataManager> create(
      Provider<ValdalixDataSource> dataSourceProvider,
      Provider<BriteDatabase> briteDatabaseProvider) {
    return new DataManager_Factory(dataSourceProvider, briteDatabaseProvider);
  }
}
