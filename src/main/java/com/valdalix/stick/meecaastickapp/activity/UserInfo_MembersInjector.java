/*
 * Fills UserInfo's dataSource field from a Provider. injectMembers throws on a null instance and
 * then assigns provider.get(), while the static injectDataSource makes the same assignment without
 * that check. The field must stay non-private for this same-package assignment to compile.
 */
package com.valdalix.stick.meecaastickapp.activity;

import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfo_MembersInjector implements MembersInjector<UserInfo> {
  private final Provider<ChunYuDataSource> dataSourceProvider;

  public UserInfo_MembersInjector(Provider<ChunYuDataSource> dataSourceProvider) {
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<UserInfo> create(Provider<ChunYuDataSource> dataSourceProvider) {
    return new UserInfo_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(UserInfo instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataSource = dataSourceProvider.get();
  }

  public static void injectDataSource(UserInfo instance, Provider<ChunYuDataSource> dataSourceProvider) {
    instance.dataSource = dataSourceProvider.get();
  }
}
