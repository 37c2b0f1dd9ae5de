/*
 * Fills the dataSource field of a MyHome with a ChunYuDataSource from a Provider. injectMembers
 * refuses a null instance, while the static injectDataSource assigns the field directly for a
 * caller holding a Provider.
 */
package com.valdalix.stick.meecaastickapp.activity;

import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyHome_MembersInjector implements MembersInjector<MyHome> {
  private final Provider<ChunYuDataSource> dataSourceProvider;

  public MyHome_MembersInjector(Provider<ChunYuDataSource> dataSourceProvider) {  
    // This check runs only when assertions are enabled at run time.
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<MyHome> create(Provider<ChunYuDataSource> dataSourceProvider) {  
      return new MyHome_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(MyHome instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get() runs on each injection, so the Provider decides whether instances are shared.
    instance.dataSource = dataSourceProvider.get();
  }

  public static void injectDataSource(MyHome instance, Provider<ChunYuDataSource> dataSourceProvider) {  
    instance.dataSource = dataSourceProvider.get();
  }
}
