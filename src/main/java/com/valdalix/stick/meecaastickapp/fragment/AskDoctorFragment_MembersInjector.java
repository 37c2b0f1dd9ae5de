/*
 * Dagger injector that sets the two data source fields of an AskDoctorFragment from providers.
 * injectMembers calls get on both providers and fills both fields in one step; the static helpers
 * each set just one field from a given provider.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AskDoctorFragment_MembersInjector
    implements MembersInjector<AskDoctorFragment> {
  private final Provider<ChunYuDataSource> dataSourceProvider;
  private final Provider<ValdalixDataSource> valdalixSourceProvider;

  public AskDoctorFragment_MembersInjector(
      Provider<ChunYuDataSource> dataSourceProvider,
      Provider<ValdalixDataSource> valdalixSourceProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider fails later,
    // when injection calls get.
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert valdalixSourceProvider != null;
    this.valdalixSourceProvider = valdalixSourceProvider;
  }

  public static MembersInjector<AskDoctorFragment> create(
      Provider<ChunYuDataSource> dataSourceProvider,
      Provider<ValdalixDataSource> valdalixSourceProvider) {
    return new AskDoctorFragment_MembersInjector(dataSourceProvider, valdalixSourceProvider);
  }

  @Override
  public void injectMembers(AskDoctorFragment instance) {
    // A null fragment is refused with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataSource = dataSourceProvider.get();
    instance.valdalixSource = valdalixSourceProvider.get();
  }

  /**
   * Unlike injectMembers, this does not check the instance for null.
   */
  public static void injectDataSource(
      AskDoctorFragment instance, Provider<ChunYuDataSource> dataSourceProvider) {
    instance.dataSource = dataSourceProvider.get();
  }

  public static void injectValdalixSource(
      AskDoctorFragment instance, Provider<ValdalixDataSource> valdalixSourceProvider) {
    instance.valdalixSource = valdalixSourceProvider.get();
  }
}
