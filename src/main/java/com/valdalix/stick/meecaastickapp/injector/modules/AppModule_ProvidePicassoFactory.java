/*
 * Produces Picasso from the application and the OkHttpClient obtained from its two providers,
 * leaving the build itself to AppModule.providePicasso. In the component, the client provider is
 * the shared DoubleCheck one, so Picasso downloads through the same client as the REST services.
 */
package com.valdalix.stick.meecaastickapp.injector.modules;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final AppModule module;

  private final Provider<ValdalixApplication> appProvider;

  private final Provider<OkHttpClient> clientProvider;

  public AppModule_ProvidePicassoFactory(
      AppModule module,
      Provider<ValdalixApplication> appProvider,
      Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Picasso get() {
    // Both providers are read on every get(); a null Picasso from the module raises
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePicasso(appProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(
      AppModule module,
      Provider<ValdalixApplication> appProvider,
      Provider<OkHttpClient> clientProvider) {
    return new AppModule_ProvidePicassoFactory(module, appProvider, clientProvider);
  }
}
