/*
 * Gives Dagger a way to create ValdalixDataSource by resolving its Context and ClientService from
 * two providers whenever an instance is requested.
 */
package com.valdalix.stick.meecaastickapp.model.data;

import android.content.Context;

import com.valdalix.stick.meecaastickapp.model.rest.ClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Every get() builds a new ValdalixDataSource and pulls fresh values from both
 * providers; nothing is cached here.
 */
public final class ValdalixDataSource_Factory implements Factory<ValdalixDataSource> {
  private final Provider<Context> mContextProvider;
  private final Provider<ClientService> clientServiceProvider;

  public ValdalixDataSource_Factory(Provider<Context> mContextProvider, Provider<ClientService> clientServiceProvider) {
    // These checks run only when assertions are enabled. Otherwise a null provider is accepted and
    // fails later in get().
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert clientServiceProvider != null;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public ValdalixDataSource get() {
    return new ValdalixDataSource(mContextProvider.get(), clientServiceProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static Factory<ValdalixDataSource> create(Provider<Context> mContextProvider, Provider<ClientService> clientServiceProvider) {
    return new ValdalixDataSource_Factory(mContextProvider, clientServiceProvider);
  }
}
