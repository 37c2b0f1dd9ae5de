package com.valdalix.stick.meecaastickapp.injector.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesSharedPreferencesEditFactory implements Factory<SharedPreferences.Editor> {
  private final AppModule module;

  private final Provider<SharedPreferences> spProvider;

  public AppModule_ProvidesSharedPreferencesEditFactory(
      AppModule module, Provider<SharedPreferences> spProvider) {
    assert module != null;
    this.module = module;
    assert spProvider != null;
    this.spProvider = spProvider;
  }

  @Override
  public SharedPreferences.Editor get() {
    return Preconditions.checkNotNull(
        module.providesSharedPreferencesEdit(spProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences.Editor> create(
      AppModule module, Provider<SharedPreferences> spProvider) {
    return new AppModule_ProvidesSharedPreferencesEditFactory(module, spProvider);
  }
}
