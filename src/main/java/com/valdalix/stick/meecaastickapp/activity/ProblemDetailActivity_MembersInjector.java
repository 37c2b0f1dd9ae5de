/*
 * Dagger injector that fills ProblemDetailActivity's dataSource and picasso fields from two
 * providers. injectMembers asks each provider for a value on every call, and the static helpers
 * set one field each in the same way.
 */
package com.valdalix.stick.meecaastickapp.activity;

import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProblemDetailActivity_MembersInjector implements MembersInjector<ProblemDetailActivity> {
  private final Provider<ChunYuDataSource> dataSourceProvider;
  private final Provider<Picasso> picassoProvider;

  public ProblemDetailActivity_MembersInjector(
      Provider<ChunYuDataSource> dataSourceProvider, Provider<Picasso> picassoProvider) {
    // These checks run only when Java assertions are enabled.
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<ProblemDetailActivity> create(
      Provider<ChunYuDataSource> dataSourceProvider, Provider<Picasso> picassoProvider) {
    return new ProblemDetailActivity_MembersInjector(dataSourceProvider, picassoProvider);
  }

  @Override
  public void injectMembers(ProblemDetailActivity instance) {
    // A null activity is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataSource = dataSourceProvider.get();
    instance.picasso = picassoProvider.get();
  }

  public static void injectDataSource(
      ProblemDetailActivity instance, Provider<ChunYuDataSource> dataSourceProvider) {
    instance.dataSource = dataSourceProvider.get();
  }

  public static void injectPicasso(
      ProblemDetailActivity instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
