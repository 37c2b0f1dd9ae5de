package com.valdalix.stick.meecaastickapp.injector.modules;

import android.content.SharedPreferences;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<ValdalixApplication> appProvider;

  public AppModule_ProvidesSharedPreferencesFactory(
      AppModule module, Provider<ValdalixApplication> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.providesSharedPreferences(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      AppModule module, Provider<ValdalixApplication> appProvider) {
    return new AppModule_ProvidesSharedPreferencesFactory(module, appProvider);
  }
}
