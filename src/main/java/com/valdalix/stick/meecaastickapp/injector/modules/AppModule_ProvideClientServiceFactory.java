/*
 * Produces a ClientService by fetching a Retrofit from its provider and passing it to
 * AppModule.provideClientService. In the component, that provider is the @Named("client")
 * Retrofit, and the DoubleCheck wrapper around this factory keeps the result.
 */
package com.valdalix.stick.meecaastickapp.injector.modules;

import com.valdalix.stick.meecaastickapp.model.rest.ClientService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideClientServiceFactory implements Factory<ClientService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideClientServiceFactory(
      AppModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ClientService get() {
    // A null result from the module method becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideClientService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClientService> create(
      AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideClientServiceFactory(module, retrofitProvider);
  }
}
