/*
 * Dagger members injector that sets UploadTempService's dataManager field from a Provider, either
 * through injectMembers or the static injectDataManager.
 */
package com.valdalix.stick.meecaastickapp.service;

import com.valdalix.stick.meecaastickapp.model.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadTempService_MembersInjector
    implements MembersInjector<UploadTempService> {
  private final Provider<DataManager> dataManagerProvider;

  public UploadTempService_MembersInjector(Provider<DataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<UploadTempService> create(
      Provider<DataManager> dataManagerProvider) {
    return new UploadTempService_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(UploadTempService instance) {
    // A null service fails here with a clear message instead of a bare field-access exception.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so the instance received depends on the provider's
    // scope.
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectDataManager(
      UploadTempService instance, Provider<DataManager> dataManagerProvider) {
    // This static variant skips the null check that injectMembers makes.
    instance.dataManager = dataManagerProvider.get();
  }
}
