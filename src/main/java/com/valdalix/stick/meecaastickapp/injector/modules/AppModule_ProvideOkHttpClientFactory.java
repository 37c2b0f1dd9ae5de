package com.valdalix.stick.meecaastickapp.injector.modules;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<ValdalixApplication> applicationProvider;

  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public AppModule_ProvideOkHttpClientFactory(
      AppModule module,
      Provider<ValdalixApplication> applicationProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert loggingProvider != null;
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(applicationProvider.get(), loggingProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      AppModule module,
      Provider<ValdalixApplication> applicationProvider,
      Provider<HttpLoggingInterceptor> loggingProvider) {
    return new AppModule_ProvideOkHttpClientFactory(module, applicationProvider, loggingProvider);
  }
}
