/*
 * Dagger members injector that fills TestActivity.dataSource from a Provider of
 * ValdalixDataSource. injectMembers rejects a null activity first, while the static
 * injectDataSource assigns without that check. Each call takes a value from provider.get(), so
 * whether the activities share one instance depends on how the provider is bound.
 */
package com.valdalix.stick.meecaastickapp.activity;

import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestActivity_MembersInjector implements MembersInjector<TestActivity> {
  private final Provider<ValdalixDataSource> dataSourceProvider;

  public TestActivity_MembersInjector(Provider<ValdalixDataSource> dataSourceProvider) {
    // The assert runs only when assertions are enabled, so a null provider can otherwise get
    // through here.
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<TestActivity> create(
      Provider<ValdalixDataSource> dataSourceProvider) {
    return new TestActivity_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(TestActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataSource = dataSourceProvider.get();
  }

  public static void injectDataSource(
      TestActivity instance, Provider<ValdalixDataSource> dataSourceProvider) {
    instance.dataSource = dataSourceProvider.get();
  }
}
