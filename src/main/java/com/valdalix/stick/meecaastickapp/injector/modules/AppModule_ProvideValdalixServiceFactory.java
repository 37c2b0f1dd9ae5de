/*
 * Produces the ValdalixService by fetching a Retrofit from its provider and handing it to
 * AppModule.provideValdalixService. In the component, that provider is the unnamed Retrofit built
 * for ValdalixService.ENDPOINT, not the @Named("client") one.
 */
package com.valdalix.stick.meecaastickapp.injector.modules;

import com.valdalix.stick.meecaastickapp.model.rest.ValdalixService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideValdalixServiceFactory implements Factory<ValdalixService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideValdalixServiceFactory(
      AppModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ValdalixService get() {
    // The service is never returned as null: a null from the module becomes a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        module.provideValdalixService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ValdalixService> create(
      AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideValdalixServiceFactory(module, retrofitProvider);
  }
}
