/*
 * Supplies ChunYuDataSource instances for dependency injection. Each get() call pulls a context
 * and a service from the two providers and constructs a new data source, so nothing is cached
 * here.
 */
package com.valdalix.stick.meecaastickapp.model.data;

import android.content.Context;

import com.valdalix.stick.meecaastickapp.model.rest.ValdalixService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChunYuDataSource_Factory implements Factory<ChunYuDataSource> {
  private final Provider<Context> mContextProvider;

  private final Provider<ValdalixService> valdalixServiceProvider;

  public ChunYuDataSource_Factory(
      Provider<Context> mContextProvider, Provider<ValdalixService> valdalixServiceProvider) {
    // The null checks are assert statements, so they run only when the JVM has assertions enabled.
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert valdalixServiceProvider != null;
    this.valdalixServiceProvider = valdalixServiceProvider;
  }

  @Override
  public ChunYuDataSource get() {
    return new ChunYuDataSource(mContextProvider.get(), valdalixServiceProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<ChunYuDataSource> create(
      Provider<Context> mContextProvider, Provider<ValdalixService> valdalixServiceProvider) {
    return new ChunYuDataSource_Factory(mContextProvider, valdalixServiceProvider);
  }
}
