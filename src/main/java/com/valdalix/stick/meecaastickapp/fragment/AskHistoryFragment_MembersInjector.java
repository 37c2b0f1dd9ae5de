/*
 * Sets the history fragment's data source field from a provider, either through injectMembers,
 * which rejects a null fragment, or through the static helper, which takes the provider at call
 * time and does no such check.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AskHistoryFragment_MembersInjector implements MembersInjector<AskHistoryFragment> {
  private final Provider<ChunYuDataSource> dataSourceProvider;

  public AskHistoryFragment_MembersInjector(Provider<ChunYuDataSource> dataSourceProvider) {  
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<AskHistoryFragment> create(Provider<ChunYuDataSource> dataSourceProvider) {    return new AskHistoryFragment_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(AskHistoryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // get is called on every injection, so whether fragments share one data source depends on how
    // the provider is scoped.
    instance.dataSource = dataSourceProvider.get();
  }  public static void injectDataSource(AskHistoryFragment instance, Provider<ChunYuDataSource> dataSourceProvider) {
    instance.dataSource = dataSourceProvider.get();
  }
}
