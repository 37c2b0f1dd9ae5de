/*
 * Produces the MedicalDatabaseHelper by taking the application from its provider and passing it to
 * AppModule.provideOpenHelper, which constructs a new helper on every call. Caching is left to the
 * DoubleCheck wrapper the component adds.
 */
package com.valdalix.stick.meecaastickapp.injector.modules;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.db.MedicalDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideOpenHelperFactory implements Factory<MedicalDatabaseHelper> {
  private final AppModule module;

  private final Provider<ValdalixApplication> appProvider;

  public AppModule_ProvideOpenHelperFactory(
      AppModule module, Provider<ValdalixApplication> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public MedicalDatabaseHelper get() {
    // The application is fetched at call time, not at construction, so creating this factory
    // builds nothing.
    return Preconditions.checkNotNull(
        module.provideOpenHelper(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MedicalDatabaseHelper> create(
      AppModule module, Provider<ValdalixApplication> appProvider) {
    return new AppModule_ProvideOpenHelperFactory(module, appProvider);
  }
}
