package com.valdalix.stick.meecaastickapp.injector.modules;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationContextFactory implements Factory<ValdalixApplication> {
  private final AppModule module;

  public AppModule_ProvideApplicationContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ValdalixApplication get() {
    return Preconditions.checkNotNull(
        module.provideApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ValdalixApplication> create(AppModule module) {
    return new AppModule_ProvideApplicationContextFactory(module);
  }
}
